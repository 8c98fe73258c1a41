package compat;

/**
 * An animator kept for a view in ViewHelper.viewAnimators.
 */
public class ViewAnimator {
}
