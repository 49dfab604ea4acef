// Replacement for the chart library's chart view, written for this app: draws each series of the
// dataset as a line in its renderer's colour and width, scaled to the view from the axis minimums
// to the largest values added, with the chart title, the axis titles and min/max labels.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	/** Redraws the chart from the points added so far; may be called from any thread. */
	public void repaint() {
		postInvalidate();
	}

	/**
	 * Draws only a min and a max label on each axis and no legend, unlike AChartEngine, whose
	 * chart by default labels several steps per axis and shows a legend.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		XYMultipleSeriesRenderer r = renderer;
		float titleSize = r.getChartTitleTextSize(), axisSize = r.getAxisTitleTextSize();
		float labelSize = r.getLabelsTextSize();
		float left = axisSize + labelSize * 3, top = titleSize * 2;
		float right = getWidth() - labelSize * 2, bottom = getHeight() - axisSize - labelSize * 2;
		double minX = r.getXAxisMin(), minY = r.getYAxisMin(), maxX = minX + 1, maxY = minY + 1;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				maxX = Math.max(maxX, series.getX(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		canvas.drawColor(r.getMarginsColor());
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		paint.setColor(r.getBackgroundColor());
		canvas.drawRect(left, top, right, bottom, paint);

		paint.setColor(r.getLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(titleSize);
		canvas.drawText(r.getChartTitle(), getWidth() / 2f, titleSize * 1.5f, paint);
		paint.setTextSize(axisSize);
		canvas.drawText(r.getXTitle(), (left + right) / 2, getHeight() - labelSize / 2, paint);
		canvas.save();
		canvas.rotate(-90, axisSize, (top + bottom) / 2);
		canvas.drawText(r.getYTitle(), axisSize, (top + bottom) / 2, paint);
		canvas.restore();
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);

		paint.setTextSize(labelSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(label(minY), left - 4, bottom, paint);
		canvas.drawText(label(maxY), left - 4, top + labelSize, paint);
		paint.setColor(r.getXLabelsColor());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label(minX), left, bottom + labelSize * 1.5f, paint);
		canvas.drawText(label(maxX), right, bottom + labelSize * 1.5f, paint);

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		paint.setStyle(Paint.Style.STROKE);
		double scaleX = (right - left) / (maxX - minX), scaleY = (bottom - top) / (maxY - minY);
		for (int s = 0; s < dataset.getSeriesCount() && s < r.getSeriesRendererCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer line = r.getSeriesRendererAt(s);
			paint.setColor(line.getColor());
			paint.setStrokeWidth(line.getLineWidth());
			for (int i = 1; i < series.getItemCount(); i++) {
				canvas.drawLine((float) (left + (series.getX(i - 1) - minX) * scaleX),
						(float) (bottom - (series.getY(i - 1) - minY) * scaleY),
						(float) (left + (series.getX(i) - minX) * scaleX),
						(float) (bottom - (series.getY(i) - minY) * scaleY), paint);
			}
		}
		canvas.restore();
	}

	private static String label(double value) {
		return value == Math.rint(value) ? Long.toString((long) value) : Double.toString(value);
	}
}
