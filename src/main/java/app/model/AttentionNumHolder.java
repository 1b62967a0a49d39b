/*
 * Wraps one attention number string in a public, mutable field.
 */
package app.model;

public class AttentionNumHolder {

    public String attentionNum;

    public AttentionNumHolder(String attentionNum) {
        this.attentionNum = attentionNum;
    }
}
