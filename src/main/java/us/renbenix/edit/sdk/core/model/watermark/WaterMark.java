/*
 * Holds a watermark template (key, title, icon and a list of marks) and converts it to and from
 * JSON. In the JSON, positions and sizes are stored as rates of a width or height. toJson divides
 * pixel values by the output size. fromJson reads the header and then calls parseMarkItems, which
 * builds a TextMark, ImageMark or ShapeMark for each item by "type" and multiplies the rates by
 * the view size. copy returns a new list holding a clone of each mark.
 */
package us.renbenix.edit.sdk.core.model.watermark;

import android.graphics.Color;
import android.util.Log;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterMark implements Cloneable {
	static final String TAG = "WaterMark";
	// json 字段
	private String key = "key_default"; // 元数据的id, 用来确定选中的哪一个item
	private String title = "title_default";
	private String icon = "icon_null";
	private LinkedList<WatermarkBase> marks = new LinkedList<WatermarkBase>();
	
	// 默认字体大小
	public static final int DEFAULT_TEXT_SIZE = 14;
	// 最大字体大小
	public static final int MAX_TEXT_SIZE = 20;

	/**
	 * 序列化为Json
	 * 
	 * @param mark
	 * @param width
	 *            输出目标的宽度
	 * @param height
	 *            输出目标的高度
	 * @return
	 */
	public static String toJson(WaterMark mark, int width, int height) {
		String json = null;
		try {
			JSONObject json_outer = new JSONObject();
			json_outer.put("title", mark.getTitle());
			json_outer.put("key", mark.getKey());
			json_outer.put("icon", mark.getIcon());

			JSONArray json_marks = new JSONArray();
			for (int i = 0; i < mark.getMarks().size(); i++) {
				JSONObject json_str = new JSONObject();
				WatermarkBase submark = (WatermarkBase) mark.getMarks().get(i);
				String type = submark.getType();
				json_str.put("type", type);
				// Output aspect ratio, such as 1920/1080 = 1.778; parsing uses it to rebuild Y
				// positions from the view width.
				json_str.put("imageHeightWidthRate", (float) height / width);
				if (type.equalsIgnoreCase("text")) {
					TextMark textItem = (TextMark) submark;
					json_str.put("fontName", textItem.getFontName());
					// Font size including the mark's scale, as a rate of width: size 40 at scale
					// 1.5 on a 1080 width gives 60/1080 ≈ 0.0556.
					json_str.put("fontSizeRate", "" + textItem.getFontSize() * textItem.getScale() / width);
					// Masks off alpha, so opaque white 0xFFFFFFFF is written as 16777215.
					json_str.put("textColor", "" + (textItem.getColor() & 0x00ffffff)); // 只保留RGB，去掉alpha
					json_str.put("content", textItem.getContent());
					// Written as the number 1 or the string "0"; parsing reads it with getInt,
					// which accepts both forms.
					json_str.put("shadow", textItem.isVisible() ? 1 : "0"); // visible字段表示使用/不使用阴影
					json_str.put("alpha", "" + textItem.getAlpha());
					json_str.put("direct", "" + textItem.getDirection());
					json_str.put("centerRateX", "" + textItem.getCenterX() / width);
					json_str.put("centerRateY", "" + textItem.getCenterY() / height);
					json_str.put("angle", "" + textItem.getRotation());
					// The mark's scale is applied to line spacing here and to character spacing in
					// the rate below, so both rates are in scaled pixels over width.
					float lineSpacePixel = textItem.getLineSpace() * textItem.getScale();
					float charSpacePixel = textItem.getCharSpace();
					json_str.put("characterSpacingRate", "" + textItem.getScale() * charSpacePixel / width);
					json_str.put("linespaceRate", "" + lineSpacePixel / width);
				} else if (type.equalsIgnoreCase("image")) {
					ImageMark imageItem = (ImageMark) submark;
					json_str.put("key", imageItem.getFilePath());
					json_str.put("shadow", imageItem.isVisible() ? 1 : "0"); // visible字段表示使用/不使用阴影
					json_str.put("centerRateX", "" + imageItem.getCenterX() / width);
					json_str.put("centerRateY", "" + imageItem.getCenterY() / height);
					json_str.put("angle", "" + imageItem.getRotation());
					json_str.put("scale", "" + imageItem.getScale());
				} else if (type.equalsIgnoreCase("shape")) {
					ShapeMark shapeItem = (ShapeMark) submark;
					json_str.put("key", shapeItem.getName());
					json_str.put("shadow", shapeItem.isVisible() ? 1 : "0"); // visible字段表示使用/不使用阴影
					json_str.put("centerRateX", "" + shapeItem.getCenterX() / width);
					json_str.put("centerRateY", "" + shapeItem.getCenterY() / height);
					json_str.put("angle", "" + shapeItem.getRotation());
					// Converts the shape's scaled on-screen width into a rate of the output width.
					json_str.put("scale", "" + shapeItem.getScale() * shapeItem.getWidth() / width);
					json_str.put("imageColor", "" + (shapeItem.getColor() & 0x00ffffff)); // 只保留RGB，去掉alpha
					json_str.put("alpha", "" + shapeItem.getAlpha());
				}

				// A type other than the three known ones is still written, with only type and
				// imageHeightWidthRate.
				json_marks.put(i, json_str);
			}

			json_outer.put("waterControls", json_marks);

			json = json_outer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Error toJson:" + e.getMessage());
		}

		return json;
	}

	/**
	 * 和fromJson的区别是少了title和key字段的读取
	 * 
	 * @param viewWidth
	 * @param viewHeight
	 * @param jsonString
	 * @return
	 */
	public static LinkedList<WatermarkBase> parseMarkItems(int viewWidth, int viewHeight, String jsonString) {
		// Expects a JSON array string; if item n fails, the items parsed before it are still
		// returned.
		LinkedList<WatermarkBase> list = new LinkedList<WatermarkBase>();
		try {
			JSONArray jsonArray = new JSONArray(jsonString);

			for (int n = 0; n < jsonArray.length(); n++) {
				JSONObject jsonMarkItem = jsonArray.getJSONObject(n);
				String type = jsonMarkItem.getString("type"); // 获取json字段
				WatermarkBase mark = null;

				// 将服务器的像素点比例缩放至设备端
				float imageHeightWidthRate = (float) jsonMarkItem.getDouble("imageHeightWidthRate");
				if (type.equalsIgnoreCase("text")) {
					TextMark textMark = new TextMark();
					mark = textMark;
					textMark.setType(type);
					textMark.setFontName(jsonMarkItem.getString("fontName"));
					// 字号是相对于视图宽度的比例
					float textSize = (float) jsonMarkItem.getDouble("fontSizeRate") * viewWidth;
					textMark.setFontSize(textSize);
					// Only two colors come back: 0 maps to black and any other value to white.
					textMark.setColor((jsonMarkItem.getInt("textColor") == 0) ? Color.BLACK : Color.WHITE);
					textMark.setContent(jsonMarkItem.getString("content"));
					textMark.setVisible(jsonMarkItem.getInt("shadow") == 1);
					textMark.setAlpha((float) jsonMarkItem.getDouble("alpha"));
					textMark.setDirection(jsonMarkItem.getInt("direct"));

					float centerX = (float) jsonMarkItem.getDouble("centerRateX") * viewWidth;
					// Y is rebuilt from the view width times the stored aspect ratio, not from
					// viewHeight: rate 0.5 × 1.778 × 720 = 640.
					float centerY = imageHeightWidthRate * ((float) jsonMarkItem.getDouble("centerRateY") * viewWidth);

					textMark.setLineSpace((int) (jsonMarkItem.getDouble("linespaceRate") * viewWidth));
					textMark.setCharSpace((int) (jsonMarkItem.getDouble("characterSpacingRate") * viewWidth));

					// width, height更新
					textMark.updateBounds();
					// 形变从切点往两边延伸
					textMark.rotate((float) jsonMarkItem.getDouble("angle"));
					textMark.translate(centerX - textMark.getWidth() / 2.0f, centerY - textMark.getHeight() / 2.0f);
				} else if (type.equalsIgnoreCase("image")) {
					ImageMark markImage = new ImageMark();
					mark = markImage;
					markImage.setType(type);
					markImage.setName(jsonMarkItem.getString("key")); // 对于imagemark，name就是文件路径
					markImage.setVisible(jsonMarkItem.getInt("shadow") == 1);

					float centerX = (float) jsonMarkItem.getDouble("centerRateX") * viewWidth;
					// Image marks, unlike text and shape marks, take Y directly from viewHeight.
					float centerY = (float) jsonMarkItem.getDouble("centerRateY") * viewHeight;

					// 形变从切点往两边延伸
					markImage.translate(centerX - markImage.getWidth() / 2.0f, centerY - markImage.getHeight() / 2.0f);
					markImage.rotate(jsonMarkItem.getInt("angle"));
					markImage.scaleBy((float) jsonMarkItem.getDouble("scale"));
				} else if (type.equalsIgnoreCase("shape")) {
					ShapeMark markShape = new ShapeMark();
					mark = markShape;
					markShape.setType(type);
					markShape.setName(jsonMarkItem.getString("key"));
					markShape.setColor((jsonMarkItem.getInt("imageColor") == 0) ? Color.BLACK : Color.WHITE);
					markShape.setAlpha((float) jsonMarkItem.getDouble("alpha"));
					markShape.setVisible(jsonMarkItem.getInt("shadow") == 1);

					float centerX = (float) jsonMarkItem.getDouble("centerRateX") * viewWidth;
					float centerY = imageHeightWidthRate * ((float) jsonMarkItem.getDouble("centerRateY") * viewWidth);

					float scale = (float) jsonMarkItem.getDouble("scale");

					// A failed load is only logged; the code goes on to read the drawable.
					if (!markShape.loadSvg()) {
						Log.e(TAG, "Failed construct ShapeMark from json:prepareSVG() return false");
					}

					// 服务器参数中的scale是相对于视图的比列，需要换算成图形的比例
					float width = markShape.getDrawable().getIntrinsicWidth();
					float height = markShape.getDrawable().getIntrinsicHeight();
					float hwRate = height / width;
					// Width is a rate of the view width and height keeps the drawable's aspect
					// ratio: scale 0.2 on a 720 view gives 144, and a 100x50 drawable gives height
					// 72.
					markShape.width = viewWidth * scale; // scale是相对于设备端的尺寸数值
					markShape.height = markShape.width * hwRate;

					markShape.scaleBy(1.0f);
					markShape.rotate((float) jsonMarkItem.getDouble("angle"));
					markShape.translate(centerX - markShape.width / 2.0f, centerY - markShape.height / 2.0f);
				}

				// An item whose type matches none of the branches adds null.
				list.add(mark);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "Failed extractMarkItems()");
		}

		return list;
	}

	/**
	 * @param viewWidth
	 *            Android设备端的宽度
	 * @param viewHeight
	 *            Android设备端的高度
	 * @param jsonString
	 *            水印的Json字符串
	 * @return
	 */
	public static WaterMark fromJson(String jsonString, int viewWidth, int viewHeight) {
		WaterMark mark = new WaterMark();

		try {
			// Header fields are set before the marks are parsed, so on a failure the result keeps
			// whatever fields were already read and the defaults for the rest.
			JSONObject json = new JSONObject(jsonString);
			mark.setKey(json.getString("key"));
			mark.setIcon(json.getString("icon"));
			mark.setTitle(json.getString("title"));

			mark.setMarks(parseMarkItems(viewWidth, viewHeight, json.getJSONArray("waterControls").toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mark;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public WaterMark copy() throws CloneNotSupportedException {
		// The base copy shares the marks list, so it is replaced with a new list of cloned marks.
		WaterMark nmark = (WaterMark) super.clone();
		nmark.marks = new LinkedList<WatermarkBase>();
		try {
			for (int i = 0; i < this.marks.size(); i++) {
				WatermarkBase mark = this.marks.get(i);
				WatermarkBase cloneMark = null;
				if (mark.getType().equalsIgnoreCase("text")) {
					cloneMark = (WatermarkBase) ((TextMark) mark).clone();
				} else {
					cloneMark = (WatermarkBase) mark.clone();
				}
				nmark.marks.add(cloneMark);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e(TAG, ex.getMessage());
			// Any failure while cloning a mark returns null instead of a partial copy.
			return null;
		}

		return nmark;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMarks(LinkedList<WatermarkBase> marks) {
		this.marks = marks;
	}

	public String getKey() {
		return key;
	}

	public void setTitle(String name) {
		this.title = name;
	}

	public LinkedList<WatermarkBase> getMarks() {
		return this.marks;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return this.icon;
	}

	public String getTitle() {
		return this.title;
	}
}
