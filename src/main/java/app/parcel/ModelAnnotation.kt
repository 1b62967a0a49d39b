package app.parcel

/** Marks a data model class (a bean or body the server's JSON is read into). */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ModelAnnotation
