package app.event

/**
 * What the publish screen's cells tell each other over the default EventBus: a cell's state
 * changed, submit was pressed, and the picture grid's taps and upload results.
 */
sealed class PublishEvent {
    object StateChanged : PublishEvent()
    object Submit : PublishEvent()
    object OpenPicker : PublishEvent()
    object UploadSucceeded : PublishEvent()
    object UploadFailed : PublishEvent()
    class PreviewImage(val position: Int) : PublishEvent()
    class RemoveImage(val position: Int) : PublishEvent()
}
