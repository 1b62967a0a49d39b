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
    public PraiseResultData read(y8.a_2 in) throws IOException {
        PraiseResultData Data=new PraiseResultData();
        try {
            JsonToken Token=in.r0();
            // A plain string value is taken as the count itself.
            if(Token == JsonToken.STRING)
            {
                String s=in.o0();
                Data.setLikeCount(s);
            }else if(Token == JsonToken.BEGIN_OBJECT){
                in.q();
                while(true){
                    if(in.N()){
                        String a=in.j0();
                        // From an object only likeCount is kept; other names are passed over.
                        if("likeCount".equals(a)){
                            String s=in.o0();
                            Data.setLikeCount(s);
                        }else {
                            in.M0();
                        }
                    }else {
                        break;
                    }
                }
                in.v();
            }else {
                in.M0();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return Data;
    }
}
