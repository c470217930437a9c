/*
 * A TextView that draws its text one character at a time in onDraw, wrapping to a new line when a
 * glyph would run past the view width, and then sets its own height to fit the lines. The
 * constructor reads the android text attribute and integer sizes and colours from a custom
 * namespace into fields, then configures the paint that onDraw uses to measure and draw.
 */
package com.callerex.haoke.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 逐字绘制并自动换行的TextView
 * 
 */
public class AutoFixTextView extends TextView {
	private final String namespace = "http://autofix.example";  
	private String text;
	private float textSize;
	private int textColor;
	private float paddingLeft;
	private float paddingRight;
	private float marginLeft;
	private float marginRight;
	private float lineSpacingExtra;
	private float w;

	public AutoFixTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		textSize = attrs.getAttributeIntValue(namespace, "textSize", 45);
		textColor = attrs.getAttributeIntValue(namespace, "textColor", Color.GRAY);
		paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", 0);
		paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", 0);
		marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", 0);
		marginRight = attrs.getAttributeIntValue(namespace, "marginRight", 0);
		lineSpacingExtra = attrs.getAttributeIntValue(namespace, "lineSpacing", 0);
		w = attrs.getAttributeIntValue(namespace, "layout_width", 0);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setAntiAlias(true);

	}

	/**
	 * Field initializers run before the constructor body, so paint already exists when the
	 * constructor configures it.
	 */
	private Paint paint = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		// 文本内容
		text = getText().toString();
		if (text != null) {
			char chars[] = text.toCharArray();
			int line = 0;
			float lineWidth = 0;
			for (int i = 0; i < chars.length; i++) {
				float charWidth = paint.measureText(chars, i, 1);
				// A newline only moves to the next line and resets the width; nothing is drawn for
				// it.
				if (chars[i] == '\n') {
					line++;
					lineWidth = 0;
				} else {
					// 当前行（左边距之后）放不下该字符时换行
					if (getWidth() - paddingLeft - lineWidth < charWidth) {
						line++;
						lineWidth = 0;
					}
					canvas.drawText(chars, i, 1, lineWidth + paddingLeft, textSize * (line + 1), paint);
					lineWidth += charWidth;
				}
			}
			// The height is the line count times textSize plus 5, so 3 lines at size 45 give 140.
			setHeight((line + 1) * (int) textSize + 5); 
			setLineSpacing(lineSpacingExtra, 1.5f);
		} else {
			return;
		}
	}
}
