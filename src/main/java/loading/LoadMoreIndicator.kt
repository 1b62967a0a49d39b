package loading

/** The load-more end of a horizontal list: whether a pull there may still ask for a page. */
class LoadMoreIndicator {
    var noMoreData = false
}
