/*
 * Empty annotation tagged with MetaMarker, with default targets and default class-file retention.
 */
package app.annotations;

@MetaMarker
public @interface MarkedAnnotation {
}
