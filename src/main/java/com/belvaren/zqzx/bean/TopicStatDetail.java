/*
 * Holds a topic's statistics as three strings (topic count, question count, answer count) and
 * parcels them. The only constructor reads from a Parcel, so instances are built by the CREATOR or
 * by code that already has a Parcel. equals and hashCode cover all three strings.
 */
package com.belvaren.zqzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 专题的统计详情
 */

public class TopicStatDetail implements Parcelable{
    String topicNum;
    String askNums;
    String answerNums;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, and a subclass instance with equal fields would compare
        // equal.
        if (!(o instanceof TopicStatDetail)) return false;

        TopicStatDetail that = (TopicStatDetail) o;

        if (getTopicNum() != null ? !getTopicNum().equals(that.getTopicNum()) : that.getTopicNum() != null)
            return false;
        if (getAskNums() != null ? !getAskNums().equals(that.getAskNums()) : that.getAskNums() != null)
            return false;
        return getAnswerNums() != null ? getAnswerNums().equals(that.getAnswerNums()) : that.getAnswerNums() == null;
    }

    public String getAnswerNums() {
        return answerNums;
    }

    public String getAskNums() {
        return askNums;
    }

    public String getTopicNum() {
        return topicNum;
    }

    @Override
    public int hashCode() {
        // Combines the three counts in the same order as equals. For example, with only answerNums
        // set the result is that string's hash, because the two earlier zeros stay 0 after
        // multiplying.
        int result = getTopicNum() != null ? getTopicNum().hashCode() : 0;
        result = 31 * result + (getAskNums() != null ? getAskNums().hashCode() : 0);
        result = 31 * result + (getAnswerNums() != null ? getAnswerNums().hashCode() : 0);
        return result;
    }

    public void setAnswerNums(String answerNums) {
        this.answerNums = answerNums;
    }

    public void setAskNums(String askNums) {
        this.askNums = askNums;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order topic, ask, answer must match the reads in the Parcel constructor.
        // Because the counts are strings, null counts pass through unchanged.
        dest.writeString(this.topicNum);
        dest.writeString(this.askNums);
        dest.writeString(this.answerNums);
    }

    public TopicStatDetail(Parcel in) {
        this.topicNum = in.readString();
        this.askNums = in.readString();
        this.answerNums = in.readString();
    }

    public static final Parcelable.Creator<TopicStatDetail> CREATOR = new Parcelable.Creator<TopicStatDetail>() {
        @Override
        public TopicStatDetail createFromParcel(Parcel source) {
            return new TopicStatDetail(source);
        }

        @Override
        public TopicStatDetail[] newArray(int size) {
            return new TopicStatDetail[size];
        }
    };
}
