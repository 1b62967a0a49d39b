/*
 * Receives praise updates: an item id, a count string, and isDianZan.
 */
package app.praise;

public interface PraiseListener {

    void onPraise(String id, String count, int isDianZan);
}
