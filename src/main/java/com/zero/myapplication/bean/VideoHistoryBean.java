/*
 * Extending LitePalSupport lets each instance be saved as a row in LitePal's SQLite database.
 */
package com.zero.myapplication.bean;

import org.litepal.crud.LitePalSupport;

public class VideoHistoryBean extends LitePalSupport {


    public String uid;
    public String cid;
    public String rid;

    private String term_id;
    private String task_id;

    private String play_duration;


    public int id = 0;
}
