// Stand-in for COS's CosXmlResult: where the object can be read.
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
