/*
 * Provides a shared color evaluator for property animators: each call unpacks two packed ARGB
 * ints, blends the channels and packs the result again.
 */
package ui.animation;

import android.animation.TypeEvaluator;

import util.Interpolation;

/**
 * Blends two ARGB colors, interpolating the color channels in linear (gamma 2.2) space.
 */
public final class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator instance = new ArgbEvaluator();

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be boxed Integers; any other type throws ClassCastException here.
        int startColor = (Integer) startValue;
        int endColor = (Integer) endValue;
        // Alpha is only scaled to 0–1 and never gamma-decoded, unlike red, green and blue.
        float startAlpha = ((startColor >> 24) & 255) / 255.0f;
        float startRed = (float) Math.pow(((startColor >> 16) & 255) / 255.0f, 2.2d);
        float startGreen = (float) Math.pow(((startColor >> 8) & 255) / 255.0f, 2.2d);
        float startBlue = (float) Math.pow((startColor & 255) / 255.0f, 2.2d);
        float endRed = (float) Math.pow(((endColor >> 16) & 255) / 255.0f, 2.2d);
        float endGreen = (float) Math.pow(((endColor >> 8) & 255) / 255.0f, 2.2d);
        float endBlue = (float) Math.pow((endColor & 255) / 255.0f, 2.2d);
        float alpha = Interpolation.lerp(((endColor >> 24) & 255) / 255.0f, startAlpha, fraction, startAlpha);
        float red = Interpolation.lerp(endRed, startRed, fraction, startRed);
        float green = Interpolation.lerp(endGreen, startGreen, fraction, startGreen);
        float blue = Interpolation.lerp(endBlue, startBlue, fraction, startBlue);
        // 0.4545… is 1/2.2, so each color channel is gamma-encoded back before scaling. For
        // example, 128 → 0.502 → 0.2195 linear → 0.502 → 128, so an unchanged channel round-trips
        // exactly. The channels are then shifted into the positions A<<24, R<<16, G<<8 and B.
        return Integer.valueOf(Math.round(((float) Math.pow(blue, 0.45454545454545453d)) * 255.0f) | (Math.round(alpha * 255.0f) << 24) | (Math.round(((float) Math.pow(red, 0.45454545454545453d)) * 255.0f) << 16) | (Math.round(((float) Math.pow(green, 0.45454545454545453d)) * 255.0f) << 8));
    }
}
