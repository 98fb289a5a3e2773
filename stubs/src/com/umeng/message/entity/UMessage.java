// Stand-in for the Umeng push SDK (not served by any registry): only the fields this app reads.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String title;
    public String text;
    public String display_type;
    public int builder_id;
}
