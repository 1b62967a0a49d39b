/*
 * Holds a mini program's id and path, each tagged with a FieldAlias of its own name.
 */
package share.model;

import app.annotations3.FieldAlias;

/**
 * 小程序参数
 */
public class AppletInfo {

    @FieldAlias("appletId")
    public String appletId;
    @FieldAlias("appletPath")
    public String appletPath;
}
