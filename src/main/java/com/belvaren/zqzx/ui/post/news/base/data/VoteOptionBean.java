/*
 * A plain holder for one recorded vote choice: the domain, vote id and option id as strings. Each
 * is null until set.
 */
package com.belvaren.zqzx.ui.post.news.base.data;

public class VoteOptionBean {
    String domain;
    String vote_id;
    String option_id;

    public String getDomain() {
        return domain;
    }

    public String getOption_id() {
        return option_id;
    }

    public String getVote_id() {
        return vote_id;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public void setVote_id(String vote_id) {
        this.vote_id = vote_id;
    }
}
