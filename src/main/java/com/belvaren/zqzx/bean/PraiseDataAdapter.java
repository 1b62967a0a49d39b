/*
 * Gson adapter that turns a like-count payload into a PraiseResultData, whether the JSON holds a
 * bare string or an object. read branches on the next token and always returns a new
 * PraiseResultData, never null.
 */
package com.belvaren.zqzx.bean;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import com.google.gson.stream.JsonWriter;

public class PraiseDataAdapter extends TypeAdapter<PraiseResultData> {
    @Override
    public void write(JsonWriter out, PraiseResultData value) throws IOException {

    }

    @Override
    public PraiseResultData read(com.google.gson.stream.JsonReader in) throws IOException {
        PraiseResultData Data=new PraiseResultData();
        try {
            JsonToken Token=in.peek();
            // A bare string such as "5" becomes likeCount "5". A bare number is not a STRING
            // token, so it falls to the skip branch and likeCount stays null.
            if(Token == JsonToken.STRING)
            {
                String s=in.nextString();
                Data.setLikeCount(s);
            }else if(Token == JsonToken.BEGIN_OBJECT){
                in.beginObject();
                while(true){
                    if(in.hasNext()){
                        String a=in.nextName();
                        // nextString also accepts a numeric value, so {"likeCount":12,"other":1}
                        // yields "12". The value under every other name is skipped so the reader
                        // stays aligned for endObject.
                        if("likeCount".equals(a)){
                            String s=in.nextString();
                            Data.setLikeCount(s);
                        }else {
                            in.skipValue();
                        }
                    }else {
                        break;
                    }
                }
                in.endObject();
            }else {
                in.skipValue();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return Data;
    }
}
