package com.talvorix;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * Base of the statistics charts: a chart has a name, a description and its view, and builds its
 * category data and renderer through the helpers here.
 */
public abstract class AbstractChart {

	public abstract String getName();

	public abstract String getDesc();

	public abstract GraphicalView getView();

	/** One category per title, with the value at the same index. */
	protected CategorySeries buildCategoryDataset(String title, String[] titles, double[] values) {
		CategorySeries series = new CategorySeries(title);
		// The loop runs over values. titles must be at least as long or the lookup throws
		// ArrayIndexOutOfBoundsException, and any extra titles are ignored.
		for (int i = 0; i < values.length; i++) {
			series.add(titles[i], values[i]);
		}
		return series;
	}

	/** One series renderer per colour, in order. */
	protected DefaultRenderer buildCategoryRenderer(int[] colors) {
		DefaultRenderer renderer = new DefaultRenderer();
		// Renderer i colours category i, so colours must be given in category order.
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}
}
