/*
 * Computes where the cheeks should be pulled for a face-slimming warp, using only the two eye
 * centres and the mouth centre. execCalc runs three steps in order: execCalcFaceRect builds a
 * square face box from the eye spacing; execCalcSrcThinFace runs PGEditFeatures.exec to estimate
 * cheek points and rotates them to get the source points; execCalcDstThinFace moves those points
 * inward and returns a parameter string. Results are kept in fields that the getters read, so the
 * getters return null or 0 until execCalc has run. The setters only take effect on the next
 * execCalc.
 */
package us.renbenix.edit.sdk.core.utils;

public class PGThinFaceAnalyzer{
	
	
	PointType   m_leftEyePosition;                //左眼中心点
	PointType   m_rightEyePosition;               //右眼中心点
	PointType   m_mouthPosition;                  //嘴巴中心点
	PointType   m_leftSrcThinFacePosition;        //左侧瘦面范围结束点
	PointType   m_rightSrcThinFacePosition;       //右测瘦面范围结束点
	PointType   m_leftDstThinFacePosition;        //左侧瘦面目标点
	PointType   m_rightDstThinFacePosition;       //右测瘦面目标点
	
	PGEditFeatures   mFeatures;                   //根据眼睛、嘴巴的位置，提取出来的五官的大概点
	/**
	 * Used as a percentage: execCalcDstThinFace scales the inward shift by level * 0.01, so the
	 * constructor default of 80 gives 80% of the base shift.
	 */
	double    m_fThinFaceLevel;                   //瘦面程度，用户操作指定
	/**
	 * Filled by execCalcDstThinFace; reads 0 through edgeRadius() until then.
	 */
	double     m_fEdgeRadius;                     //边缘半径

	private static final double PI_VALUE = 3.141592653589793;
	private static final double PI_VALUE_2 = 1.5707963267948966;
	
	/**
	 * Overwritten by execCalcFaceRect on each execCalc unless an eye sits at exactly (0,0), so a
	 * box passed to setFaceRect survives only in that case.
	 */
	RectType    m_faceRect;
	
	/**
	 * Stores the caller's point objects by reference, so later changes to them are seen by the
	 * next execCalc.
	 */
	public PGThinFaceAnalyzer(PointType leftEyePos,PointType rightEyePos,PointType mouthPos) {
		super();

		m_leftEyePosition  = leftEyePos;
		m_rightEyePosition = rightEyePos;
		m_mouthPosition    = mouthPos;
		
		mFeatures = new PGEditFeatures();
		m_fThinFaceLevel = 80;

	}

	public static class RectType
	{
		public PointType  point = new PointType();
		public SizeType   size  = new SizeType();
	};
	
	public static class SizeType
	{
		public double    width;
		public double    height;
	};
	
	public static class PointType
	{
		public double    x;
		public double    y;
	};
	
	/**
	 * Rotates the corners of m_faceRect about the left eye by faceRadian() and writes them into
	 * the four out-parameters. If either eye is exactly (0,0), the outputs keep their (0,0)
	 * values. Otherwise m_faceRect must be set.
	 */
	private void FaceAndDegree(PointType lefttop, PointType righttop,PointType leftbottom,PointType rightbottom)
	{
		double    degree = faceRadian();

		PointType   leftEye   = m_leftEyePosition;
		PointType   rightEye  = m_rightEyePosition;

		if(PointEqualToPoint(leftEye, new PointType())||
		   PointEqualToPoint(rightEye, new PointType()))
		{
			return;
		}
		
		RectType  rect = m_faceRect;
		
		double    left   = rect.point.x;
		double    top    = rect.point.y;
		double    width  = rect.size.width;
		double    height = rect.size.height;
		
		
		
		
		{

		
		// Each corner uses x' = cx + dx*cos - dy*sin and y' = cy + dy*cos + dx*sin about the left
		// eye; with level eyes the angle is 0 and the corners come out unchanged.
		PointType   pt1 = new PointType(); 
		PointType   pt2 = new PointType(); 
		PointType   pt3 = new PointType();
		PointType   pt4 = new  PointType();

		// 把矩形的四个顶点都要转换一下
		pt1.x = (left - leftEye.x) * Math.cos(degree) + leftEye.x - (top - leftEye.y) * Math.sin(degree);
		pt1.y = (top - leftEye.y) * Math.cos(degree) + leftEye.y + (left - leftEye.x) * Math.sin(degree);

		pt2.x = (left + width - leftEye.x) * Math.cos(degree) + leftEye.x  - (top - leftEye.y) * Math.sin(degree);
		pt2.y = (top - leftEye.y) * Math.cos(degree) + leftEye.y + (left + width - leftEye.x) * Math.sin(degree);

		pt3.x = (left - leftEye.x) * Math.cos(degree) + leftEye.x - (top + height - leftEye.y) * Math.sin(degree);
		pt3.y = (top + height - leftEye.y) * Math.cos(degree) + leftEye.y + (left - leftEye.x) * Math.sin(degree);

		pt4.x = (left + width - leftEye.x) * Math.cos(degree) + leftEye.x - (top + height - leftEye.y) * Math.sin(degree);
		pt4.y = leftEye.y + (top + height - leftEye.y) * Math.cos(degree) + Math.sin(degree) * (left + width - leftEye.x);
		
		lefttop.x = pt1.x;
		lefttop.y = pt1.y;
		
		righttop.x = pt2.x;
		righttop.y = pt2.y;
		
		leftbottom.x = pt3.x;
		leftbottom.y = pt3.y;
		
		rightbottom.x = pt4.x;
		rightbottom.y = pt4.y;
		
		return ;
		}
	
	}
	
	/**
	 * Uses exact double equality. Callers compare against a fresh PointType, treating (0,0) as "no
	 * landmark".
	 */
	private boolean PointEqualToPoint(PointType p1,PointType p2)
	{
		if(p1.x ==p2.x && p1.y ==p2.y )
		{
			return true;
		}
		
		return false;
		
	}

	private double distance(PointType left,PointType right)
	{
		double   dx = left.x - right.x;
		double   dy = left.y - right.y;
		
		return Math.sqrt(dx*dx + dy*dy);
	}
	
	///计算目标瘦面坐标
	private String execCalcDstThinFace()
	{
		// Needs the source points from execCalcSrcThinFace; it reads them through the public
		// getters and dereferences them without a null check.
		PointType    leftEye = m_leftEyePosition;
		PointType    rightEye = m_rightEyePosition;
		PointType    mouth = m_mouthPosition;
		
		PointType    leftSrc = leftSrcThinFacePosition();
		PointType    rightSrc = RightSrcThinFacePosition();
		
		double       dx      = rightEye.x - leftEye.x;
		double       dy      = rightEye.y - leftEye.y;

		// Midpoint of the two eyes. The centre used below is halfway from this midpoint to the
		// mouth.
		PointType   eyePoit  =pointMake(leftEye.x + dx * 0.5, leftEye.y + dy * 0.5); 

		dx = mouth.x - eyePoit.x;
		dy = mouth.y - eyePoit.y;
		
		PointType   leftEdgePoint;//脸部中心点
				
		PointType   dstLeftEdgePoint;//左侧瘦面目标点
		PointType   dstRightEdgePoit;//右侧瘦面目标点
		
		
		
		leftEdgePoint = pointMake(eyePoit.x + dx * 0.5, eyePoit.y + dy * 0.5);
		
		double     fLEdis = distance(leftEye,leftEdgePoint);
		double     fREdis = distance(rightEye, leftEdgePoint);
		double     fMdis  = distance(mouth, leftEdgePoint);
		// Radius is 1.5 times the mean distance from that centre to the three landmarks. Eyes
		// (0,0),(100,0) and mouth (50,100) give centre (50,50), distances 70.71, 70.71 and 50,
		// mean 63.81, radius 95.71.
		double     fRadius = 1.5 * ((fLEdis+fREdis+fMdis)/3.0);
		
		double     leftEyeStrong = 0.0;
		double     leftEdgeStrong = 0.1;
		double     rightEdgeStrong = 0.1;

		PointType   leftEyeCenterPoint; //左眼中心点
		PointType   rightEyeCenterPoint;//右眼中心点
		
		leftEyeCenterPoint = leftEye;
		rightEyeCenterPoint = rightEye;
		
		// Uses only the horizontal eye gap and is only reported in the output string.
		double      eyeRadius = 0.25 * (m_rightEyePosition.x - m_leftEyePosition.x);

		double      edgeRadius = fRadius;
		
		//脸偏角
		double     degree = faceRadian();
		{
			double     dx1 = 0.0;
			double     dy1 = 0.0;
			double     dx2 = 0.0;
			double     dy2 = 0.0;
			
			// The branch follows the sign of the eye-line tilt; a tilt of exactly 0 takes the else
			// branch with degree 0.
			if (degree > 0.00)
			{
				// Horizontal shift = level/100 * radius * 0.96; with level 80 and radius 95.71
				// that is about 73.5. The left point moves right and the right point moves left,
				// each by that amount, with vertical shifts from the tilt.
				dx1 = m_fThinFaceLevel * 0.01 * edgeRadius*0.96;
				dy1 = dx1 / Math.tan(0.17453292519943295 + ((PI_VALUE_2 - degree)));
				
				dx2 = m_fThinFaceLevel * 0.01 * edgeRadius*0.96;
				dy2 = dx1 * Math.tan(0.17453292519943295 + (degree));
				
				dstLeftEdgePoint = pointMake(leftSrc.x + dx1, leftSrc.y + dy1);
				dstRightEdgePoit = pointMake(rightSrc.x - dx2, rightSrc.y - dy2);
				
			}
			else{
					// Mirrors the positive case using the tilt's magnitude, with the vertical
					// offsets' signs swapped.
					degree = -degree;
					
					dx1 = m_fThinFaceLevel * 0.01 * edgeRadius*0.96;
					dy1 = dx1 * Math.tan(0.17453292519943295 + (degree));
				
					
					dx2 = m_fThinFaceLevel * 0.01 * edgeRadius*0.96;
					dy2 = dx1 / Math.tan(0.17453292519943295 + ((PI_VALUE_2 - degree)));
									
					dstLeftEdgePoint = pointMake(leftSrc.x + dx1, leftSrc.y - dy1);
					dstRightEdgePoit = pointMake(rightSrc.x - dx2, rightSrc.y + dy2);
			}
				
		}
		
		// Kept so the dst getters and edgeRadius() can return them after execCalc.
		m_leftDstThinFacePosition  = dstLeftEdgePoint;
		m_rightDstThinFacePosition = dstRightEdgePoit;
		m_fEdgeRadius = edgeRadius;
		
		// Output is "key=value;" pairs, with points written as "x,y" and no trailing semicolon
		// after the last pair; the strengths are the fixed values set above.
		StringBuilder   result = new StringBuilder();
		result.append("leftEyePos=").append(leftEyeCenterPoint.x).append(",").append(leftEyeCenterPoint.y).append(";");
		result.append("rightEyePos=").append(rightEyeCenterPoint.x).append(",").append(rightEyeCenterPoint.y).append(";");
		result.append("eyeStrong=").append(leftEyeStrong).append(";");
		result.append("eyeRadius=").append(eyeRadius).append(";");

		result.append("leftEdgeSrcPos=").append(leftSrc.x).append(",").append(leftSrc.y).append(";");
		result.append("leftEdgeDstPos=").append(dstLeftEdgePoint.x).append(",").append(dstLeftEdgePoint.y).append(";");
		result.append("leftEdgeRadius=").append(edgeRadius).append(";");
		result.append("leftEdgeStrong=").append(leftEdgeStrong).append(";");

		result.append("rightEdgeSrcPos=").append(rightSrc.x).append(",").append(rightSrc.y).append(";");
		result.append("rightEdgeDstPos=").append(dstRightEdgePoit.x).append(",").append(dstRightEdgePoit.y).append(";");
		result.append("rightEdgeRadius=").append(edgeRadius).append(";");
		result.append("rightEdgeStrong=").append(rightEdgeStrong);
		
		return result.toString();
	

	}
	
	/**
	 * Builds a square box whose side is 2.4 times the horizontal eye gap, with its top-left corner
	 * 0.7 gaps left of and above the left eye. Eyes at x 100 and 200 with the left eye at y 150
	 * give (30, 80, 240, 240). Tilt is ignored, and if the right eye is left of the left eye, the
	 * size is negative.
	 */
	private void execCalcFaceRect()
	{
		double     rectwidth  = 0;
		double     rectheight = 0;
		double     rectX      = 0;
		double     rectY      = 0;
		
		PointType   leftEyePosition = m_leftEyePosition;
		PointType   rightEyePosition = m_rightEyePosition;
		
		if(PointEqualToPoint(leftEyePosition, new PointType())||
				PointEqualToPoint(rightEyePosition, new PointType()))
		{
			return;
		}
		
		double   eofw = rightEyePosition.x - leftEyePosition.x;
		
		double   hwRadio = 2.4;
		double   cwRadio = 0.7;
		
		rectwidth = eofw * hwRadio;
		rectheight = eofw * hwRadio;
	
		rectX = leftEyePosition.x - eofw * cwRadio;
		rectY = leftEyePosition.y - eofw * cwRadio;
		
		m_faceRect = rectMake(rectX, rectY, rectwidth, rectheight);
		
		return ;
		
	}
	
	/**
	 * Depends on execCalcFaceRect having run first, because FaceAndDegree reads m_faceRect.
	 */
	private void execCalcSrcThinFace()
	{
		
		if(mFeatures == null)
		{
			return ;
		}
		
		mFeatures.exec(m_leftEyePosition.x, m_leftEyePosition.y, m_rightEyePosition.x,m_rightEyePosition.y,m_mouthPosition.x,m_mouthPosition.y);
		
		//人脸矩形旋转后的四个顶点
		PointType   mouthPoint = m_mouthPosition;
		PointType leftTop = new PointType();
		PointType rightTop = new PointType();
		PointType leftBottom =new PointType();
		PointType rightBottom =new PointType();
		
		FaceAndDegree(leftTop,rightTop,leftBottom,rightBottom);
		
		// The two pivot points below work out to the midpoints between the mouth and the rotated
		// bottom-left and bottom-right corners of the face box.
		double offsetLeftX = (mouthPoint.x - leftBottom.x)*0.5;
		double offsetLeftY = (leftBottom.y - mouthPoint.y)*0.5;
		
		double offsetRightX = (rightBottom.x - mouthPoint.x)*0.5;
		double offsetRightY = (rightBottom.y - mouthPoint.y)*0.5;
		
		PointType leftFacePosition = leftFacePosition();
		PointType rightFacePosition = rightFacePosition();
		

		PointType  facewidthLeftPoint= pointMake(mouthPoint.x - offsetLeftX, mouthPoint.y + offsetLeftY);
		PointType  facewidthRightPoint= pointMake(mouthPoint.x + offsetRightX, mouthPoint.y + offsetRightY);
		
		// The feature's left cheek point is rotated about the left pivot by -45 degrees, and the
		// right cheek point about the right pivot by +45 degrees.
		double   degreeOffset = -PI_VALUE / 4.0;
		double   fLX = facewidthLeftPoint.x + (leftFacePosition.x - facewidthLeftPoint.x)*Math.cos(degreeOffset)-(leftFacePosition.y - facewidthLeftPoint.y)*Math.sin(degreeOffset);
		double   fLY = facewidthLeftPoint.y + (leftFacePosition.y - facewidthLeftPoint.y)*Math.cos(degreeOffset) + (leftFacePosition.x - facewidthLeftPoint.x)*Math.sin(degreeOffset);
		
		degreeOffset = -(degreeOffset);
		
		double   fRX = facewidthRightPoint.x+ (rightFacePosition.x - facewidthRightPoint.x)*Math.cos(degreeOffset)-(rightFacePosition.y - facewidthRightPoint.y)*Math.sin(degreeOffset);
		double   fRY = facewidthRightPoint.y + (rightFacePosition.y - facewidthRightPoint.y)*Math.cos(degreeOffset) + (rightFacePosition.x - facewidthRightPoint.x)*Math.sin(degreeOffset);
		
		
		m_leftSrcThinFacePosition  = pointMake(fLX, fLY);
		m_rightSrcThinFacePosition  = pointMake(fRX, fRY);
		
        // Writes the source points to standard output on every run.
        System.out.println("fLX:"+fLX+", fLY:"+fLY+"fRX:"+fRX+"fRY:"+fRY);
	

	}
	
	/**
	 * asin of dy/length gives a value in [-pi/2, pi/2] whose sign follows rightEye.y - leftEye.y;
	 * eyes (0,0),(100,100) give pi/4. Coincident eyes divide 0 by 0 and yield NaN.
	 */
	private double     faceRadian()
	{
		PointType    leftEye = m_leftEyePosition;
		PointType    rightEye = m_rightEyePosition;

		double   dx = rightEye.x - leftEye.x;
		double   dy = rightEye.y - leftEye.y;
		
		double   length = Math.sqrt(dx*dx + dy*dy);
		
		return Math.asin(dy / length);

	}
	
	/**
	 * Copies the feature's cheek point into a new PointType, or returns (0,0) when mFeatures is
	 * null.
	 */
	private PointType      leftFacePosition()
	{
		PointType       point = new PointType();
		if(mFeatures == null)
		{
			return point;
		}
		
		DoublePoint   faceLeftPoint = mFeatures.getLeftFacePoint();
		
		return pointMake(faceLeftPoint.x, faceLeftPoint.y);
	}
	
	private PointType       pointMake(double x,double y)
	{
		PointType  point = new PointType();
		point.x = x;
		point.y = y;
		
		return point;
	}
	private RectType   rectMake(double x,double y, double width,double height)
	{
		RectType   rect = new RectType();
		
		rect.point.x = x;
		rect.point.y = y;

		rect.size.width = width;
		rect.size.height = height;

		return rect;
	}
	/**
	 * Mirror of leftFacePosition for the right cheek point.
	 */
	private PointType       rightFacePosition()
	{
		PointType       point = new PointType();
		if(mFeatures == null)
		{
			return point;
		}
		
		DoublePoint   faceRightPoint = mFeatures.getRightFacePoint();
		
		return pointMake(faceRightPoint.x, faceRightPoint.y);
	}
	

	/**
	 * Returns the stored instance itself, or null before execCalc.
	 */
	public PointType    RightSrcThinFacePosition()
	{
		return m_rightSrcThinFacePosition;
	}
	
	public double    edgeRadius()
	{
		return m_fEdgeRadius;
	}
	/**
	 * A fixed value, separate from the 0.1 edge strengths written into the execCalc string.
	 */
	public float    edgeStrong()
	{
		return 0.15f;
	}
	
	/**
	 * The order is required: the face box feeds the source step, and the source points feed the
	 * destination step.
	 */
	public String       execCalc()
	{
		
		execCalcFaceRect();
		execCalcSrcThinFace();
		
		return  execCalcDstThinFace();
	}
	
	public PointType    leftDstThinFacePosition()
	{
		return m_leftDstThinFacePosition;
	}
		
	public PointType    leftSrcThinFacePosition()
	{
		return m_leftSrcThinFacePosition;
	}	
	
	/**
	 * Copies the four mouth-quad corners computed by PGEditFeatures.exec; before execCalc they are
	 * all (0,0).
	 */
	public  NoseType  nosePosition()
	{
		NoseType    nose = new NoseType();
		
		if(mFeatures == null)
		{
			return nose;
		}
		
		MouthPoint    mouthPoint = mFeatures.getMouthPoint();
		
		nose.leftTop.x = mouthPoint.leftTop.x;
		nose.leftTop.y = mouthPoint.leftTop.y;
		
		nose.leftBottom.x = mouthPoint.leftBottom.x;
		nose.leftBottom.y = mouthPoint.leftBottom.y;
		
		nose.rightTop.x = mouthPoint.rightTop.x;
		nose.rightTop.y = mouthPoint.rightTop.y;
		
		nose.rightBottom.x = mouthPoint.rightBottom.x;
		nose.rightBottom.y = mouthPoint.rightBottom.y;

		
		return nose;
	}
	
	/**
	 * Four corner points; the setters store the passed objects by reference.
	 */
	public static class  NoseType
	{
		private PointType     leftTop = new PointType();
		private PointType     rightTop = new PointType() ;
		private PointType     leftBottom = new PointType();
		private PointType     rightBottom = new PointType();

	public PointType getLeftBottom() {
		return leftBottom;
	}
	public PointType getLeftTop() {
		return leftTop;
	}
	public PointType getRightBottom() {
		return rightBottom;
	}
	public PointType getRightTop() {
		return rightTop;
	}
	public void setLeftBottom(PointType left_bottom) {
		leftBottom = left_bottom;
	}
	public void setLeftTop(PointType left_top) {
		leftTop = left_top;
	}
	public void setRightBottom(PointType right_bottom) {
		rightBottom = right_bottom;
	}
	public void setRightTop(PointType right_top) {
		rightTop = right_top;
	}
		
	};
	
	public PointType    rightDstThinFacePosition()
	{
		return m_rightDstThinFacePosition;
	}
	
	public void setFaceRect(RectType faceRect)
	{
		m_faceRect = faceRect;
	}
	
	public void setLeftEyePosition(PointType leftEyePosition)
	{
		m_leftEyePosition = leftEyePosition;
	}
	
	public void setMouthPosition(PointType mouthPosition)
	{
		m_mouthPosition = mouthPosition;
	}
	
	public void setRightPosition(PointType rightEyePosition)
	{
		m_rightEyePosition = rightEyePosition;
	}
	
	/**
	 * The float is widened to double and treated as a percentage by execCalcDstThinFace.
	 */
	public void setThinFaceLevel(float level)
	{
		m_fThinFaceLevel = level;
	}
	

	public static class DoublePoint
	{
		public double    x;
		public double    y;
	};

	public static class  MouthPoint
	{
		public DoublePoint     leftTop = new DoublePoint();
		public DoublePoint      rightTop = new DoublePoint() ;
		public DoublePoint      leftBottom = new DoublePoint();
		public DoublePoint      rightBottom = new DoublePoint();
	};
	
	/**
	 * Derives rough mouth-quad, cheek and blush points from the eye and mouth coordinates. exec
	 * must be called before the getters hold anything but (0,0). The getters return the internal
	 * point objects, so callers share them.
	 */
	public static class PGEditFeatures
	{
		private DoublePoint      leftEye = new DoublePoint();
		private DoublePoint       rightEye  = new DoublePoint();
		private DoublePoint       mouth  = new DoublePoint();
		private DoublePoint        mouthLeftTop   = new DoublePoint();
		private DoublePoint       mouthRightTop  = new DoublePoint();
		private DoublePoint        mouthLeftBottom  = new DoublePoint();
		private DoublePoint       mouthRightBottom  = new DoublePoint();
		
		private DoublePoint       leftFace  = new DoublePoint();
		private DoublePoint        rightFace  = new DoublePoint();
		private DoublePoint       leftBlush  = new DoublePoint();
		private DoublePoint        rightBlush  = new DoublePoint();
		
		private static final double FEATURES_PI = 3.1415926535897932384626433832795;
		private static final double FEATURES_PI_HALF = FEATURES_PI/2.0;
		
		private static final double MOUTH_POINT_ANGLE = 29.618;

		int miLEyeX;
		int miLEyeY;
		int miMX;
		int miMY;
		int miREyeX;
		int miREyeY;


	
		
		public void SetLeftEyeX(int plx)
		{
			miLEyeX = plx;
		}
		
		public void SetLeftEyeY(int ply)
		{
			miLEyeY = ply;
		}

		public void SetMouthX(int pmx)
		{
			miMX = pmx;
		}
		
		public void SetMouthY(int pmy)
		{
			miMY = pmy;
		}
		
		public void SetRightEyeX(int prx)
		{
			miREyeX = prx;
		}
		
		public void SetRightEyeY(int ppy)
		{
			miREyeY = ppy;
		}
		/**
		 * Plots a circle outline into a row-major pixel array of width w, stepping the angle 0.1
		 * degree at a time from 0 up to 360 and rounding each point to a pixel. Pixels outside w x
		 * h are skipped.
		 */
		public void drawCircle(int[] pBmpbuffer,int w,int h,int x,int y,int radius,int color)
		{

			float angle = 0.0f;
			while(angle<360)
			{
				double values = (angle*FEATURES_PI/180);
				int px = (int)Math.round((x + radius*Math.cos(values)));
				int py = (int)Math.round((y + radius*Math.sin(values)));
				
				if(px >= 0 && py >= 0 && px < w && py < h)
				{
					pBmpbuffer[px + py*w] = color;
				}

				angle +=0.1;

			}
		}
		

		public void exec(double lex,double ley,double rex,double rey,double mx,double my)
		{
			leftEye.x = lex; 
			leftEye.y = ley;
			
			rightEye.x = rex; 
			rightEye.y = rey;
			
			mouth.x = mx;
			mouth.y = my;
			
			//左右眼
			double    dis       = Math.sqrt((rightEye.x - leftEye.x)*(rightEye.x - leftEye.x) + (rightEye.y - leftEye.y) * (rightEye.y - leftEye.y));
			//双眼距离的一半
			double    dis_half  = dis * 0.5;
			
			// Half the eye distance divided by 1.618 twice; a distance of 100 gives 50, then about
			// 19.1.
			double    dis_half_1 = ((dis_half) / (1.618) / (1.618));
			
			// acos gives 0..pi and is negated when the left eye's y is larger, giving a signed
			// eye-line angle.
			double    degree = Math.acos((rightEye.x - leftEye.x) / (dis));
			
			if (leftEye.y > rightEye.y)
			{
				degree = -degree;
			}

			PointType     mouthPoint = new PointType();
			
			// Stepping back half the eye distance from the right eye along the eye line lands on
			// the eye midpoint.
			mouthPoint.x = rightEye.x - Math.cos(degree) * (0.5 * dis);
			mouthPoint.y = rightEye.y - Math.sin(degree) * (0.5 * dis);

			//双眼中点到嘴巴的距离
			double    dis_center_mouth = Math.sqrt((mouthPoint.x - mouth.x)*(mouthPoint.x - mouth.x) + (mouthPoint.y - mouth.y) * (mouthPoint.y - mouth.y));

			//双眼中点至嘴巴的连线
			PointType  point_begin = new PointType();
			// Lies on the mouth-to-eye-midpoint line, 0.78 of the way from the mouth. Eyes
			// (0,0),(100,0) and mouth (50,100) give (50,22).
			point_begin.x = mouth.x - Math.cos(FEATURES_PI /2.0 + degree) * dis_center_mouth * 0.78;
			point_begin.y = mouth.y - Math.sin(FEATURES_PI /2.0 + degree) * dis_center_mouth * 0.78;
			
			
			double   degree_circle = degree;
			
			double   start_degree = 2.067726471422722;
			
			
			{
				// The four mouth corners sit on a circle of radius dis_half/2 around point_begin,
				// at the eye angle plus or minus start_degree and plus or minus half of it.
				mouthLeftTop.x = point_begin.x + 0.5 * dis_half * Math.cos(degree_circle - start_degree);
				mouthLeftTop.y = point_begin.y + 0.5 * dis_half * Math.sin(degree_circle - start_degree);
			}
			
			{
				mouthRightTop.x = point_begin.x + 0.5 * dis_half * Math.cos(degree_circle - start_degree / 2.0);
				mouthRightTop.y = point_begin.y + 0.5 * dis_half * Math.sin(degree_circle - start_degree /2.0);
			}

			{
				mouthLeftBottom.x = point_begin.x + 0.5 * dis_half * Math.cos(degree_circle + start_degree);
				mouthLeftBottom.y = point_begin.y + 0.5 * dis_half * Math.sin(degree_circle + start_degree);
			}

			{
				mouthRightBottom.x = point_begin.x + 0.5 * dis_half * Math.cos(degree_circle + start_degree / 2.0);
				mouthRightBottom.y = point_begin.y + 0.5 * dis_half * Math.sin(degree_circle + start_degree / 2.0);
			}

			
			{
				
				// Each cheek point starts at an eye pushed outward along the eye line by
				// dis_half_1, then drops perpendicular by the eye-to-mouth distance. The example
				// eyes give left (-19.1,100) and right (119.1,100).
				PointType    leftBegin = new  PointType();
				
				leftBegin.x = leftEye.x - Math.cos(degree) * (dis_half_1);
				leftBegin.y = leftEye.y - Math.sin(degree) * (dis_half_1);
				
				
				leftFace.x = leftBegin.x - Math.cos(FEATURES_PI / 2.0 - degree) * (dis_center_mouth);
				leftFace.y = leftBegin.y + Math.sin(FEATURES_PI / 2.0 - degree) * (dis_center_mouth);
				
				PointType  rightBegin = new  PointType();
				
				rightBegin.x = rightEye.x + Math.cos(degree) * (dis_half_1);
				rightBegin.y = rightEye.y + Math.sin(degree) * (dis_half_1);
				
				
				rightFace.x = rightBegin.x - Math.cos(FEATURES_PI / 2. - degree) * (dis_center_mouth);
				rightFace.y = rightBegin.y + Math.sin(FEATURES_PI / 2. - degree) * (dis_center_mouth);
			}
			
			
			{
				PointType  leftBeginCenter  = new PointType();
				PointType  rightBeginCenter  = new PointType();

				// dis is reused here as 1.618 times the eye-midpoint-to-point_begin distance: 22
				// gives 35.6, putting the blush points at (0,35.6) and (100,35.6) in the example.
				dis =Math.sqrt((mouthPoint.y - point_begin.y)*(mouthPoint.y - point_begin.y) + (mouthPoint.x - point_begin.x) * (mouthPoint.x - point_begin.x)) * (1.618);

				leftBeginCenter.x = (leftEye.x) - Math.cos(FEATURES_PI /2. - degree) * (dis);
				leftBeginCenter.y = (leftEye.y) + Math.sin(FEATURES_PI /2. - degree) * (dis);

				rightBeginCenter.x = (rightEye.x) - Math.cos(FEATURES_PI /2.- degree) * (dis);
				rightBeginCenter.y = (rightEye.y) + Math.sin(FEATURES_PI / 2. - degree) * (dis);

				leftBlush.x = leftBeginCenter.x;
				leftBlush.y = leftBeginCenter.y;
				
				rightBlush.x = rightBeginCenter.x;
				rightBlush.y = rightBeginCenter.y;
			}
			
		}
		
		public DoublePoint     getLeftBlushPoint()
		{
			return leftBlush;
		}
		
		public DoublePoint     getLeftFacePoint()
		{
			return leftFace;
		}
		
		/**
		 * The returned wrapper holds references to the internal corner points, not copies.
		 */
		public MouthPoint        getMouthPoint()
		{
			MouthPoint       mouth = new MouthPoint();
			mouth.leftTop = mouthLeftTop;
			mouth.rightTop = mouthRightTop;
			mouth.leftBottom = mouthLeftBottom;
			mouth.rightBottom = mouthRightBottom;
			return mouth;
		}
		
		public DoublePoint     getRightBlushPoint()
		{
			return rightBlush;
		}
		
		public DoublePoint     getRightFacePoint()
		{
			return rightFace;
		}
		
		public void            executeBigEye()
		{

			
		}
		
		public void             executeFaceLift()
		{
		
			


		}
	};


}
