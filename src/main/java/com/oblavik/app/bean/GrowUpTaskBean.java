/*
 * Public-field record for one task, with ids, level, award details and status codes; both the
 * current and the total progress are kept as strings.
 */
package com.oblavik.app.bean;

public class GrowUpTaskBean {
    public String award;
    public int type;//任务类型
    public String task_id;// 任务编号
    public String num;//当前进度
    public String progress;//总进度
    public String name;//任务名称
    public int id;
    public int user_id;
    public String award_num;
    public int level;
    public String complete_time;
    public int award_type;
    public int status;//任务状态

}
