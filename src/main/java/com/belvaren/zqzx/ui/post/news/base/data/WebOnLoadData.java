/*
 * Bundles the vote data delivered together when the web page loads: the options already voted and
 * the full vote info. Both lists are null until set, and the getters return the stored lists
 * themselves.
 */
package com.belvaren.zqzx.ui.post.news.base.data;

import com.belvaren.zqzx.bean.VoteObject;

import java.util.ArrayList;

public class WebOnLoadData {
    private ArrayList<VoteOptionBean> votedList;
    private ArrayList<VoteObject> allVoteInfo;


    public ArrayList<VoteObject> getAllVoteInfo() {
        return allVoteInfo;
    }

    public ArrayList<VoteOptionBean> getVotedList() {
        return votedList;
    }

    public void setAllVoteInfo(ArrayList<VoteObject> allVoteInfo) {
        this.allVoteInfo = allVoteInfo;
    }

    public void setVotedList(ArrayList<VoteOptionBean> votedList) {
        this.votedList = votedList;
    }
}
