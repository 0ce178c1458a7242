/*
 * Draws the trading-volume panel under a K-line chart: one bar per visible candle, plus 5- and
 * 10-period volume average lines and a volume label. initData must run before any draw call. It
 * stores the full and visible lists and the canvas geometry, rebuilds both average arrays from the
 * full list, and then takes the vertical scale (maxFT) from the visible bars and their averages.
 * Every draw method maps a volume to a y coordinate through getCutoffFTY, so they all share that
 * scale. avgPreFTY1/avgPreFTY2 carry the previous line point from one drawTurnoverVolAverLine call
 * to the next.
 */
package com.renrotix.app.view.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;

import com.renrotix.app.R;
import com.renrotix.app.entity.KLineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KLineTurnoverVol {
	private Context		context				= null;
	private List<KLineInfo> kLineModelList		= new ArrayList<KLineInfo>();					//原始数据
	private List<KLineInfo> showKLineModelList	= new ArrayList<KLineInfo>();					//取区域内的数据
	private float			avgPreFTY1			= 0;
	private float			avgPreFTY2			= 0;
	private float			downHeight			= 0;
	private float			centerHeight			= 0;
	//参数
	protected float		canvasWidth;
	protected float		canvasHeight;
	private float			kLCanvasHeight;

	private int			offsetCount;											//偏移数量
	/**
	 * Averages indexed like kLineModelList, not the visible list; entries with no full window hold
	 * -1.
	 */
	private double[]		initAverageData1	= null;
	private double[]		initAverageData2	= null;

	//取值的最大值和最小值
	private double			maxFT				= 0;
	private double			minFT				= 0;
	//均线当前点的Y坐标
	private float			avgFTY1;
	private float			avgFTY2;

	/**
	 * Resets the scale and the cached averages before recomputing, so nothing from an earlier data
	 * set survives. offsetCount is the index in kLineModelList of the first entry in
	 * showKLineModelList.
	 */
	public void initData(Context context, List<KLineInfo> kLineModelList, List<KLineInfo> showKLineModelList, int offsetCount,
			float canvasWidth, float canvasHeight, float kLCanvasHeight, float downHeight, float centerHeight) {
		this.context = context;
		this.kLineModelList = kLineModelList;
		this.showKLineModelList = showKLineModelList;
		this.offsetCount = offsetCount;
		this.canvasWidth = canvasWidth;
		this.canvasHeight = canvasHeight;
		this.kLCanvasHeight = kLCanvasHeight;
		this.downHeight = downHeight;
		this.centerHeight = centerHeight;

		// Clearing the map forces initAverageData to rebuild the averages from the new list
		// instead of reusing old arrays.
		averageMap = null;
		avgFTY1 = 0;
		avgFTY2 = 0;

		maxFT = 0;
		minFT = 0;
		initAverageData();
		// Must follow initAverageData, because the maximum also takes in the freshly computed
		// average values.
		setFTMaxAndMin();
	}

	/**
	 * Leaves both bounds at 0 when nothing is visible. Otherwise maxFT becomes the largest of
	 * every visible volume and every positive 5- and 10-period average at the matching full-list
	 * index.
	 */
	private void setFTMaxAndMin() {
		if (showKLineModelList.size() == 0)
			return;
		minFT = 0;
		maxFT = showKLineModelList.get(0).getTurnoverVol();
		for (int i = 0; i < showKLineModelList.size(); i++) {
			KLineInfo kLineModel = showKLineModelList.get(i);
			maxFT = maxFT > kLineModel.getTurnoverVol() ? maxFT : kLineModel.getTurnoverVol();
			maxFT = getMaxKL(i, initAverageData1, maxFT);
			maxFT = getMaxKL(i, initAverageData2, maxFT);
		}
	}

	/**
	 * Maps visible index i to full-list index i + offsetCount. With offsetCount 40 and i 2, it
	 * compares index 42. It only raises maxValue for positive averages, so the -1 placeholders
	 * never count.
	 */
	private double getMaxKL(int i, double[] initAverageData, double maxValue) {
		if (initAverageData != null && initAverageData.length > i + offsetCount) {
			if (initAverageData[i + offsetCount] > 0) {
				if (!(maxValue > initAverageData[i + offsetCount])) {
					maxValue = initAverageData[i + offsetCount];
				}
			}
		}
		return maxValue;
	}

	private Map<String, double[]> averageMap = null;

	private void initAverageData() {
		if (averageMap != null) {
			initAverageData1 = averageMap.get("1");
			initAverageData2 = averageMap.get("2");
		} else {
			int length = kLineModelList.size();
			initAverageData1 = new double[length];
			initAverageData2 = new double[length];

			StockAverageUtils.calcAverageTurnoverVol(kLineModelList, initAverageData1, 5,
					initAverageData2, 10);

			averageMap = new HashMap<String, double[]>();
			averageMap.put("1", initAverageData1);
			averageMap.put("2", initAverageData2);
		}
	}

	/**
	 * Draws one bar from the volume's y down to the panel baseline, filled or outlined depending
	 * on isStroke. The caller supplies the x span.
	 */
	public void drawTurnoverVol(boolean isStroke, Canvas newCanvas, Paint newPaint, int fillColor, int strokeColor, float turnoverVol,
			float lastX, float currentX) {
		//画笔粗细
		newPaint.setStrokeWidth(StockUtils.dip2px(context, 0.7f));
		newPaint.setStyle(Style.FILL);

		float coordFTY = getCutoffFTY(turnoverVol);
		// Baseline of the panel: this y is where a volume equal to minFT (0) lands in
		// getCutoffFTY.
		float yBase = kLCanvasHeight + centerHeight + downHeight;

		if (isStroke) {
			newPaint.setColor(strokeColor);
			newPaint.setStyle(Style.STROKE);
		} else {
			newPaint.setColor(fillColor);
			newPaint.setStyle(Style.FILL);
		}

		newCanvas.drawRect(lastX, coordFTY, currentX, yBase, newPaint);
	}

	/**
	 * Draws the segment from the previous average point to this one for data index i + j. Calls
	 * must come in order of increasing i, because each call saves its y as the start of the next
	 * segment.
	 */
	public void drawTurnoverVolAverLine(int i, int j, Canvas canvas, Paint paint, int color1, int color2, float avgXOld,
			float avgXNew, boolean isDrawText, boolean isIndicate) {
		if (i + j < 0 || i + j >= kLineModelList.size()) {
			return;
		}
		//画直线
		if (initAverageData1 != null && initAverageData1.length > i + j && initAverageData1[i + j] > 0) {
			avgFTY1 = getCutoffFTY(initAverageData1[i + j]);
			// Needs i > 0 so the first visible point starts a new line. A previous y of 0 means
			// the prior average was missing, so the line breaks across gaps.
			if (i > 0 && avgPreFTY1 > 0) {
				paint.setColor(color1);
				canvas.drawLine(avgXOld, avgPreFTY1, avgXNew, avgFTY1, paint);
			}
			avgPreFTY1 = avgFTY1;
		} else {
			avgPreFTY1 = 0;
		}

		if (initAverageData2 != null && initAverageData2.length > i + j && initAverageData2[i + j] > 0) {
			avgFTY2 = getCutoffFTY(initAverageData2[i + j]);
			if (i > 0 && avgPreFTY2 > 0) {
				paint.setColor(color2);
				canvas.drawLine(avgXOld, avgPreFTY2, avgXNew, avgFTY2, paint);
			}
			avgPreFTY2 = avgFTY2;
		} else {
			avgPreFTY2 = 0;
		}

		// The header text shows the scale maximum. It is skipped in indicate mode, where
		// drawIndicateLineTurnoverVolText writes the header instead. It also needs a positive,
		// non-degenerate range.
		if (isDrawText && !isIndicate && !(maxFT <= minFT) && maxFT > 0) {
			float moveXText = StockUtils.dip2px(context, 3);
			float moveYText = kLCanvasHeight + centerHeight + StockUtils.dip2px(context, 13.0f);
			String maxFTText = "成交量   " + StockUtils.showTurnoverVolBoardLot(maxFT);
			paint.setPathEffect(null);
			StockUtils.setText(context, maxFTText, moveXText, moveYText, canvas, Align.LEFT, Color.WHITE, 10);
		}
	}

	/**
	 * Writes the header for the candle under the indicator. Each piece is placed after the width
	 * that setText returns for the previous piece plus a 5dp gap, and the order is label, total,
	 * MA5, MA10.
	 */
	public void drawIndicateLineTurnoverVolText(int i, Canvas canvas) {
		if (i < 0 || i >= kLineModelList.size())
			return;
		float moveXText = StockUtils.dip2px(context, 3);
		float moveYText = kLCanvasHeight + centerHeight + StockUtils.dip2px(context, 13.0f);
		float nextXText = StockUtils.dip2px(context, 5);
		moveXText += StockUtils.setText(context, "成交量", moveXText, moveYText, canvas, Align.LEFT, Color.WHITE, 10);
		if (kLineModelList.size() > i) {
			moveXText += nextXText;
			String ft = "总手:" + StockUtils.showTurnoverVolBoardLot(kLineModelList.get(i).getTurnoverVol());
			moveXText += StockUtils.setText(context, ft, moveXText, moveYText, canvas, Align.LEFT, Color.WHITE, 10);
		}
		if (initAverageData1.length > i) {
			moveXText += nextXText;
			int color = context.getResources().getColor(R.color.stock_k_chart_ma5);
			String ft = "M5:" + StockUtils.showTurnoverVolBoardLot(initAverageData1[i]);
			moveXText += StockUtils.setText(context, ft, moveXText, moveYText, canvas, Align.LEFT, color, 10);
		}
		if (initAverageData2.length > i) {
			moveXText += nextXText;
			int color = context.getResources().getColor(R.color.stock_k_chart_ma10);
			String ft = "M10:" + StockUtils.showTurnoverVolBoardLot(initAverageData2[i]);
			moveXText += StockUtils.setText(context, ft, moveXText, moveYText, canvas, Align.LEFT, color, 10);
		}
	}

	/**
	 * Converts a touch y inside the volume area back to a volume. The area's top is kLCanvasHeight
	 * + centerHeight and its bottom is canvasHeight. With top 320, bottom 440, maxFT 2000 and y
	 * 380: (440 - 380) / (440 - 320) × 2000 = 1000.
	 */
	public void drawIndicateLineText(Canvas newCanvas, float y) {
		float volTop = canvasHeight;
		float volBottom = kLCanvasHeight + centerHeight;
		if (y > volTop || y < volBottom)
			return;

		//设置Y坐标值
		double ftyValue = ((canvasHeight - y) / (canvasHeight - volBottom)) * maxFT;

		String ftyStr = StockUtils.showTurnoverVol(ftyValue);
		//绘制Y轴刻度的值value
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		newPaint.setTextSize(StockUtils.sp2px(context, 10));
		FontMetrics fontMetrics = newPaint.getFontMetrics();
		float textWidth = newPaint.measureText(ftyStr);
		//注意要变成整数 不然后面算出来不是正整数
		float fontHeight = (float) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 10);
		//计算背景框的位置
		float padding = StockUtils.dip2px(context, 6);
		float left = 0;
		float tempTop = y - fontHeight / 2f;
		float right = left + textWidth + padding;
		float tempBottom = y + fontHeight / 2f;

		float top;
		float bottom;
		//如果最底端比底部位置大时 就整体移动
		if (tempBottom > volTop) {
			bottom = volTop;
			top = bottom - fontHeight;
		} else {
			top = tempTop;
			bottom = tempBottom;
		}
		//顶端超出区域时 以区域顶部为准整体下移
		if (top < volBottom) {
			bottom = volBottom + fontHeight;
			top = volBottom;
		}

		//填充
		drawRect(left, top, right, bottom, newCanvas, Style.FILL, StockUtils.sp2px(context, 1), context.getResources().getColor(R.color.stock_chart_bg));
		//描边
		drawRect(left, top, right, bottom, newCanvas, Style.STROKE, StockUtils.sp2px(context, 1), Color.WHITE);
		float textX = StockUtils.dip2px(context, 3);
		float pading = fontHeight * 3f / 4f;
		float textY = top + pading;
		int textColor = context.getResources().getColor(R.color.stock_chart_white);
		//设置值
		setText(ftyStr, textX, textY, newCanvas, Align.LEFT, textColor, 10);
	}

	/**
	 * Uses a new Paint on each call, so the caller's paint state is never changed.
	 */
	protected void drawRect(float left, float top, float right, float bottom, Canvas newCanvas, Style style, int strokeWidth, int color) {
		Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		newPaint.setStrokeWidth(1f);
		newPaint.setTextSize(StockUtils.sp2px(context, 1));
		newPaint.setPathEffect(null);
		newPaint.setStyle(style);
		//描边宽度
		newPaint.setStrokeWidth(strokeWidth);
		newPaint.setColor(color);
		newCanvas.drawRect(left, top, right, bottom, newPaint);
	}

	protected void setText(String value, float x, float y, Canvas canvas, Align align, int color, int size) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(StockUtils.sp2px(context, size));
		paint.setColor(color);
		paint.setTextAlign(align);
		canvas.drawText(value, x, y, paint);
	}

	//成交量值对应的Y坐标，限制在0到canvasHeight之间
	private float getCutoffFTY(double turnoverVol) {
		float result = (float) (kLCanvasHeight + centerHeight + downHeight - downHeight * (turnoverVol - minFT) / (maxFT - minFT));

		if (result < 0) {
			result = 0;
		}

		if (result > canvasHeight) {
			result = canvasHeight;
		}
		return result;
	}

}
