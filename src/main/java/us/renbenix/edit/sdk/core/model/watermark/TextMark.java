/*
 * Draws a text watermark on a Canvas one character at a time, either as horizontal lines or as
 * vertical columns. setContent splits the text on newlines into lines. updateBounds then uses
 * those lines, the font size, typeface and spacing to set the inherited width and height. draw
 * sets up the shared paint (color, shadow, typeface, alpha, size) and maps each character's layout
 * point through the mark's matrix, scale and rotation. Content must be set before updateBounds or
 * draw, since both read lines; typefaces come from TypefaceManager by font name.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

/**
 * 文字水印
 * 
 */
public class TextMark extends WatermarkBase {
	static final String TAG = "TextMark";
	protected int direction;     // 0 水平（默认），非0 垂直
	protected int charSpace;     // 字间距
	protected int lineSpace;     // 行间距
	protected int color;         // 文字颜色
	protected String fontName;   // 字体
	protected String content;
	protected float fontSize;
	/**
	 * Content split on "\n"; it is reassigned only when setContent receives different non-null
	 * text, so it stays null while content is null.
	 */
	private String[] lines;

	public TextMark() {
		super();

		this.type = "Text";
		this.fontSize = 40;

		// With CENTER alignment the x passed to drawText is the glyph's center, which the layout
		// code relies on when it places each character.
		this.paint.setTextAlign(Paint.Align.CENTER);
		this.paint.setAntiAlias(true);
	}

	private void drawLines(Canvas canvas) {
		// 所有的字排成一行的
		Paint.FontMetrics fm = paint.getFontMetrics();
		for (int j = 0; j < lines.length; j++) {
			float yHalfLeading = j * (fm.bottom - fm.top + lineSpace);
			for (int i = 0; i < lines[j].length(); i++) {
				// Width of the first i+1 characters plus spacing; drawText later subtracts half of
				// character i's width, so the glyph centers on character i. With 40-pixel
				// characters and charSpace 5, i=2 gives 120+10=130, drawn centered at 110.
				float x = paint.measureText(lines[j], 0, i + 1) + charSpace * i;
				float dy = yHalfLeading;
				float[] pts = new float[] { x, dy };
				// Turns the local layout point into canvas coordinates using the mark's transform.
				matrix.mapPoints(pts);

				// Save and restore around each character so the scale and rotation pivot on that
				// character's own point and do not build up across characters.
				canvas.save();
				// 应用缩放和旋转
				canvas.scale(this.scale, this.scale, pts[0], pts[1]);
				canvas.rotate(this.rotation, pts[0], pts[1]);

				// fm.top is negative, so subtracting it moves the baseline down so that the
				// glyph's top edge sits at the mapped point.
				canvas.drawText(lines[j], i, i + 1, pts[0] - paint.measureText(lines[j], i, i + 1) / 2, pts[1] - fm.top, paint);
				canvas.restore();
			}
		}
	}

	/**
	 * 获得字符串中最宽的字符宽度
	 * 
	 * @param text
	 * @return
	 */
	private float measureMaxCharWidth(String text) {
		float width = 0;
		float charWidth;
		for (int i = 0; i < text.length(); i++) {
			charWidth = paint.measureText(text, i, i + 1);
			if (charWidth > width) {
				width = charWidth;
			}
		}
		return width;
	}

	/**
	 * 竖排文字
	 * 
	 * @param canvas
	 */
	private void drawColumns(Canvas canvas) {
		Paint.FontMetrics fm = paint.getFontMetrics();

		for (int i = 0; i < lines.length; i++) {
			if (lines[i] == null || lines[i].length() < 1) {
				continue;
			}
			// Reverses the order so the first line gets the largest horizontal offset, placing
			// columns from right to left.
			int index = lines.length - 1 - i;
			float dy = 0;
			// 计算前几行的宽
			dy += index * lineSpace + sumTrailingWidths(index);
			for (int j = 0; j < lines[i].length(); j++) {
				float dx = j * (fm.bottom - fm.top + charSpace);
				// Despite the names, dy is the horizontal coordinate and dx the vertical one:
				// characters run down the column, each one glyph height plus charSpace below the
				// last.
				float[] pts = new float[] { dy, dx };
				matrix.mapPoints(pts);
				
				canvas.save();
				// 应用缩放和旋转
				canvas.scale(this.scale, this.scale, pts[0], pts[1]);
				canvas.rotate(this.rotation, pts[0], pts[1]);

				canvas.drawText(lines[i], j, j + 1, pts[0] - paint.measureText(lines[i], j, j + 1) / 2, pts[1] - fm.top, paint);
				canvas.restore();
			}
		}
	}

	/**
	 * 计算前几行的宽
	 * 
	 * @param limit
	 * @return
	 */
	private float sumLineWidths(int limit) {
		float width = 0;
		for (int i = 0; i <= limit; i++) {
			if (lines[i].length() > 0) {
				width += measureMaxCharWidth(lines[i]);
			}
		}
		return width;
	}

	/**
	 * 计算后几行的宽
	 * 
	 * @param startIndex
	 * @return
	 */
	private float sumTrailingWidths(int startIndex) {
		// Walks backward from the last line, startIndex+1 times, so startIndex 0 measures only the
		// last line.
		int index = lines.length - 1;
		float width = 0;
		for (int i = startIndex; i >= 0; i--) {
			if (lines[index].length() > 0) {
				width += measureMaxCharWidth(lines[index]);
			}

			index--;
		}
		return width;
	}

	/**
	 * 计算文字宽、高
	 */
	private void measureBounds() {
		if (content == null) {
			Log.e(TAG, "have no content in TextWaterMark");
			return;
		}

		// Size and typeface are applied here as well as in draw, because bounds can be measured
		// before any draw.
		paint.setTextSize(fontSize); // 设置字体大小，否则计算出来的尺寸不对
		if (fontName != null) {
			Typeface font = TypefaceManager.getInstance().getTypeface(this.fontName);
			if (font != null) {
				paint.setTypeface(font);
			}
		}

		float width = 0;
		float height = 0;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.bottom - fm.top; // 单个字的高度
		if (direction == 0) { // horizontal
			for (int i = 0; i < lines.length; i++) {
				// A line's width is its text width plus charSpace between each pair of adjacent
				// characters.
				float lineWidth = this.paint.measureText(lines[i]) + charSpace * (lines[i].length() - 1);
				if (width < lineWidth) {
					width = lineWidth;
				}
			}
			// Three lines with glyph height 50 and lineSpace 10 give 3*50+2*10=170.
			height = textHeight * lines.length + lineSpace * (lines.length - 1);
		} else {
			int maxLength = 0;
			for (int i = 0; i < lines.length; i++) {
				if (maxLength < lines[i].length()) {
					maxLength = lines[i].length();
				}
			}
			// In vertical mode, height comes from the longest line and width from the sum of the
			// column widths plus the gaps between columns.
			height = maxLength * textHeight + charSpace * (maxLength - 1);
			width = sumLineWidths(lines.length - 1) + lineSpace * (lines.length - 1);
		}

		this.width = width;
		this.height = height;
	}

	public String getFontName() {
		return this.fontName;
	}

	public void setColor(int color) {
		this.color = color;
	}

	@Override
	public void draw(Canvas canvas) {
		// setColor also sets the paint's alpha from the color value, so the later setAlpha is what
		// decides opacity.
		paint.setColor(this.color);

		// visible selects a gray shadow offset 5 pixels right for lines or 5 pixels down for
		// columns; a zero radius removes it.
		if (visible) {
			// 阴影方向随排列方向
			if (this.direction == 0) { // horizontal
				paint.setShadowLayer(3, 5, 0, Color.GRAY);
			} else { // vertical
				paint.setShadowLayer(3, 0, 5, Color.GRAY);
			}
		} else {
			paint.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
		}

		if (fontName != null) {
			Typeface font = TypefaceManager.getInstance().getTypeface(this.fontName);
			if (font != null) {
				paint.setTypeface(font);
			}
		}
		// alpha is a 0 to 1 fraction; 0.5 gives 127.
		paint.setAlpha((int) (this.alpha * 255));

		paint.setTextSize(this.fontSize);
		if (this.direction == 0) { // 横排
			drawLines(canvas);
		}
		else {
			drawColumns(canvas);
		}
	}

	public void setFontName(String name) {
		this.fontName = name;
	}

	public float getFontSize() {
		return fontSize;
	}

	/**
	 * @param direction
	 *            0 横排，非0 竖排
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setContent(String content) {
		// Null is logged and ignored; bounds are not remeasured here, so call updateBounds
		// afterwards.
		if (content == null) {
			Log.e(TAG, "content = null in setContent");
		}
		else if (!content.equals(this.content)) {
			this.content = content;
			// String.split drops trailing empty strings, so "a\n" yields one line.
			this.lines = this.content.split("\n");
		}
	}

	public void setLineSpace(int width) {
		this.lineSpace = width;
	}

	public void setCharSpace(int width) {
		this.charSpace = width;
	}

	public void setFontSize(float size) {
		this.fontSize = size;
	}

	public int getColor() {
		return color;
	}

	public String getContent() {
		return this.content;
	}

	public int getDirection() {
		return direction;
	}

	public int getLineSpace() {
		return lineSpace;
	}

	public int getCharSpace() {
		return charSpace;
	}

	/**
	 * 更新出水印显示区域，需要在修改字体，字符大小，横竖向排列，字间距时，调用该函数
	 */
	public void updateBounds() {
		this.measureBounds();
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Gives the copy its own fontName and content strings after the base copy.
		TextMark txt = (TextMark)super.clone();
		
		//深拷贝框架没有处理的字段，要重新new一个
		txt.fontName = new String(this.fontName);
		txt.content = new String(this.content);
		
		return txt;
	}
}
