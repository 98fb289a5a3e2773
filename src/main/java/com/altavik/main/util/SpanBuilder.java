package com.altavik.main.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a text in two parts: what stands between the bracket pair (e.g. "{}") gets the
 * highlight colour, the rest the normal colour. The brackets themselves are dropped.
 */
public class SpanBuilder {

	private final CharSequence text;
	private String brackets = "{}";
	private int highlightColor;
	private int normalColor;

	private SpanBuilder(CharSequence text) {
		this.text = text;
	}

	public static SpanBuilder from(CharSequence text) {
		return new SpanBuilder(text);
	}

	/** Opening and closing character, in that order, e.g. "{}". */
	public SpanBuilder setBrackets(String brackets) {
		this.brackets = brackets;
		return this;
	}

	public SpanBuilder setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
		return this;
	}

	public SpanBuilder setNormalColor(int normalColor) {
		this.normalColor = normalColor;
		return this;
	}

	public CharSequence build() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		char open = brackets.charAt(0);
		char close = brackets.charAt(1);
		boolean highlighted = false;
		int start = 0;
		for (int i = 0; i <= text.length(); i++) {
			boolean end = i == text.length();
			char c = end ? 0 : text.charAt(i);
			if (end || (!highlighted && c == open) || (highlighted && c == close)) {
				appendPart(builder, text.subSequence(start, i), highlighted ? highlightColor : normalColor);
				highlighted = !highlighted;
				start = i + 1;
			}
		}
		return builder;
	}

	private static void appendPart(SpannableStringBuilder builder, CharSequence part, int color) {
		if (part.length() == 0) {
			return;
		}
		int start = builder.length();
		builder.append(part);
		builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
