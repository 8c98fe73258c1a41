/*
 * A plain immutable pair of an id and a title, both set once.
 */
package model;

/**
 * The product that a dialog offers.
 */
public final class DialogItem {
    public final String id; public final String title;
    public DialogItem(String id, String title) { this.id = id; this.title = title; }
}
