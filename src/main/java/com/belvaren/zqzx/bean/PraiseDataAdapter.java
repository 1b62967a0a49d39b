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
        PraiseResultData data=new PraiseResultData();
        try {
            JsonToken token=in.peek();
            // A plain string value is taken as the count itself.
            if(token == JsonToken.STRING)
            {
                String likeCount=in.nextString();
                data.setLikeCount(likeCount);
            }else if(token == JsonToken.BEGIN_OBJECT){
                in.beginObject();
                while(true){
                    if(in.hasNext()){
                        String name=in.nextName();
                        // From an object only likeCount is kept; other names are passed over.
                        if("likeCount".equals(name)){
                            String likeCount=in.nextString();
                            data.setLikeCount(likeCount);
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
        return data;
    }
}
