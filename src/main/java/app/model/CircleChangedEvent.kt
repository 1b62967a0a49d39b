package app.model

/** Posted when the user follows or leaves a circle, so the pages that list circles reload. */
class CircleChangedEvent
