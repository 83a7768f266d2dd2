/*
 * Draws a live bandwidth line chart with achartengine, one line per device for up to six devices.
 * getView must run first: it builds the dataset, renderer and view that the other methods change.
 * Each updateCharts call rebuilds the series renderers, then the data series, then the axis range,
 * and repaints the chart even when a step throws. The X axis is fixed at 0 to 120, with text
 * labels counting seconds back from "now". The Y ceiling lives in maxY, which new peaks push up
 * and which goes back to 100 only when an update has no devices.
 */
package com.talvorix.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;

import com.dalmerel.R;
import com.talvorix.pojo.ChartColors;
import com.talvorix.ui.NetworkMap_MainView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/** 
 * @ClassName: ChartLine 
 * @Description: Internet带宽实时数据统计图，折线形式，图表控件 achartengine 为封装的控件
 */
public class ChartLine{
	/** 折线图绘制对象 */
	private GraphicalView chart;
	/** dataset对象 */
	private XYMultipleSeriesDataset mDataset;
	/** renderer对象 */
	private XYMultipleSeriesRenderer renderer;

	/**
	 * Renderer position i takes colors[i] and styles[i], so both arrays need at least MAX_ITEMS
	 * entries.
	 */
	private int[] colors = new int[] { ChartColors.GRASSGREEN, ChartColors.RED, ChartColors.GREEN,
									   ChartColors.YELLO, ChartColors.PURPLE, ChartColors.ORANGE };
	
	private PointStyle[] styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.DIAMOND, PointStyle.TRIANGLE,
													 PointStyle.SQUARE, PointStyle.CIRCLE, PointStyle.DIAMOND };

	/**
	 * This is the shared Y ceiling. initSeriesDataset raises it through getMaxValue,
	 * initChartRange applies it, and it only returns to 100 when an update has no devices.
	 */
	private double maxY = 100;
	
	private final int MAX_ITEMS = 6;
	
	private Context context;

	public ChartLine(Context context) {
		this.context = context;
	}
	
	/**
	 * Until this runs, renderer, mDataset and chart are null, and updateCharts changes nothing
	 * because each init step returns early.
	 */
	public GraphicalView getView() {
		//初始化dataset
		mDataset = new XYMultipleSeriesDataset();
		//可设置多条线
		for (int i = 0; i < MAX_ITEMS; i++) {
			// The six blank placeholder series pair by position with the six renderers that
			// initSeriesRenderer(MAX_ITEMS) creates next.
			XYSeries xySeries = new XYSeries("");
			mDataset.addSeries(xySeries);
		}
		//初始化 renderer
		renderer = new XYMultipleSeriesRenderer();
		//设置线条
		initSeriesRenderer(MAX_ITEMS);
		// 设置图表
		setChartRendererSettings(0, maxY);
		// 获取图表
		chart = ChartFactory.getLineChartView(context, mDataset, renderer);
		// 返回图表
		return chart;
	}

	/**
	 * Pan and zoom limits allow 10 units past the X range and 100 above the Y maximum, e.g. 0 to
	 * 200 for the default ceiling of 100.
	 */
	protected void setChartRendererSettings(double yAaxisMin, double yAaxisMax) {
		if (renderer != null) {
			//设置背景色
			renderer.setBackgroundColor(Color.WHITE);
			//设置Y轴标题
			renderer.setYTitle("Kb/s");
			//设置x轴范围
			renderer.setXAxisMin(0);
			//设置x轴范围
			renderer.setXAxisMax(120);
			//设置Y轴范围
			renderer.setYAxisMin(yAaxisMin);
			//设置Y轴范围
			renderer.setYAxisMax(yAaxisMax);
			renderer.setAxesColor(Color.BLACK);
			renderer.setLabelsColor(Color.BLACK);
			renderer.setShowGrid(true);
			//设置自定义文本网格
			renderer.setShowCustomTextGrid(true);
			//X轴显示的数据数目
			renderer.setXLabels(10);
			//Y轴显示的数据数目
			renderer.setYLabels(10);
			//自定义Y轴数字对齐方式
			renderer.setYLabelsAlign(Align.LEFT);
			//自定义X轴数字对齐方式
			renderer.setXLabelsAlign(Align.CENTER);
			//节点的大小
			renderer.setPointSize(3);
			/**描述信息开始显示*/
			renderer.setShowLegend(true);
			//顶部、左边、底部、右边
			renderer.setMargins(new int[]{20, renderer.getMargins()[1], 40, renderer.getMargins()[3]});  
			renderer.setLegendTextSize(25);
			renderer.setAxisTitleTextSize(18);
			//允许拖动
			renderer.setPanEnabled(true);
			//允许放大
			renderer.setZoomEnabled(true);
			//Y轴刻度向移动为负数，X轴为正数
			renderer.setYLabelsPadding(-5);
			//指定图的拖动限制
			renderer.setPanLimits(new double[] { 0, 130, 0, 100 + yAaxisMax });
			//指定图的放大限制
			renderer.setZoomLimits(new double[] { 0, 130, 0, 100 + yAaxisMax });
			renderer.setZoomButtonsVisible(true);
			//设置边缘填充为白色
			renderer.setMarginsColor(Color.WHITE);
			//设置第一个Y轴标签的颜色
			renderer.setYLabelsColor(0, Color.BLUE);
			/**描述信息结束*/
			renderer.setXLabelsColor(Color.BLUE);
			renderer.setInScroll(true);
			//设置背景和外边框的颜色
			renderer.setApplyBackgroundColor(true);
			renderer.setBackgroundColor(Color.WHITE);
			//设置渲染范围
			renderer.setRange(new double[] { 0, 120, yAaxisMin, yAaxisMax });
			//底部字体大小
			renderer.setLabelsTextSize(20);
			// This overrides the earlier setXLabels(10), so the X axis shows only the custom text
			// labels added below.
			renderer.setXLabels(0);
			//设置自定义X轴上的点和显示时间 start
			for (int i = 120; i >= 0; i= (i - 20)) {
				renderer.removeXTextLabel(i);
				if (i == 120) {
					renderer.addXTextLabel(i, context.getResources().getString(R.string.now));
				} else {
					renderer.addXTextLabel(i, (120 - i) + "sec");
				}
			}
			//设置自定义X轴上的点和显示时间 end
		}
	}
	
/**
 * @Description: 实时更新带宽统计图表
 * @param values
 */
	public void updateCharts(Map<String, List<Double>> values) {
		// Any exception is printed and swallowed, and the finally block still repaints whatever
		// state the steps reached.
		try {
			//初始化曲线线条
			initSeriesRenderer(values.size());
			//初始化更新后的mDataset，必须与 renderer 相对应
			initSeriesDataset(values);
			//初始化图表的范围
			initChartRange();
		} catch (Exception e){e.printStackTrace();}finally {
			//更新最新的数据
			if (chart != null) {
				chart.repaint();
			}
		}
	}

	/**
	 * @Description: 初始化线条
	 */
	private void initSeriesRenderer(int size) {
		// This is null until getView has run.
		if (renderer == null) {
			return;
		}
		// 先移除之前的所有渲染器
		for (SimpleSeriesRenderer r : renderer.getSeriesRenderers()) {
			renderer.removeSeriesRenderer(r);
		}
		if (size > 0) {
			// The renderer count is min(size, 6), which matches the number of series that
			// initSeriesDataset adds, so each line keeps the same colour and point style as its
			// position.
			for (int i = 0; (i < size)  && (i < MAX_ITEMS); i++) {
				XYSeriesRenderer r = new XYSeriesRenderer();
				r.setColor(colors[i]);
				r.setPointStyle(styles[i]);
				//填充节点
				r.setFillPoints(true);
				//当前展示节点的粗细
				r.setLineWidth(3);
				renderer.addSeriesRenderer(i, r);
			}
		} else {
			// With no devices, one blue renderer pairs with the single empty series that
			// initSeriesDataset adds in that case.
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(ChartColors.BLUE);
			r.setPointStyle(styles[0]);
			//填充节点
			r.setFillPoints(true);
			//当前展示节点的粗细
			r.setLineWidth(3);
			//1根线
			renderer.addSeriesRenderer(r);
		}
	}
	
	/**
	 * 根据最大值加大屏幕的维度Y轴
	 */
	private void initChartRange() {
		if (renderer != null) {
			// The Y minimum stays 0, and pan, zoom and range all follow the current maxY.
			renderer.setYAxisMax(maxY);
			//指定图的拖动限制
			renderer.setPanLimits(new double[] { 0, 130, 0, maxY + 100 });
			//指定图的放大限制
			renderer.setZoomLimits(new double[] { 0, 130, 0, maxY + 100 });
			//设置渲染范围
			renderer.setRange(new double[] { 0, 120, 0, maxY });
			//清空旧刻度
			for (int i = 120; i >= 0; i= (i - 20)) {
				renderer.removeXTextLabel(i);
				if (i == 120) {
					renderer.addXTextLabel(i, context.getResources().getString(R.string.now));
				} else {
					renderer.addXTextLabel(i, (120 - i) + "sec");
				}
			}
		}
	}
	
	/**
	 * @Description: 加载数据
	 * @param values
	 */
	private void initSeriesDataset(Map<String, List<Double>> values) {
		try {
			if (mDataset == null)  return;
			
			//先移除之前的所有点
			XYSeries[] series = mDataset.getSeries();
			// Every series from the last update is dropped; the chart is rebuilt from scratch each
			// time.
			for (int i = 0, len = series.length; i < len; i++) {
				mDataset.removeSeries(series[i]);
			}
			
			if (values.size() > 0) {
				// The newest sample is plotted at x = 120, and each older sample sits 5 units
				// further left.
				double max_X = 120;
				int i = 0;
				for (String keyName : values.keySet()) {
					List<Double> list = values.get(keyName);
					
					//存放更新的list
					List<Double> newList = new ArrayList<Double>();
					//线条
					String name = keyName;
					//过滤非法字符，如()
					if (name.indexOf("(") != -1 && name.indexOf(")") != -1) {
						// The name is cut at the first "(" when both brackets appear, e.g.
						// "abc(xyz)" becomes "abc".
						name = name.substring(0, name.indexOf("("));
					}
					
					//将Mac地址替换为设备的Name
					if (NetworkMap_MainView.getInstance() != null 
							&& NetworkMap_MainView.getInstance().deviceNameByMacMap != null
							&& NetworkMap_MainView.getInstance().deviceNameByMacMap.containsKey(keyName)) {
						// The lookup uses the unstripped keyName, not the trimmed name.
						name = NetworkMap_MainView.getInstance().deviceNameByMacMap.get(keyName);
					}
					
					XYSeries xySeries = new XYSeries(name);
					for (int j = 0; j < list.size(); j++) {
						// Only the 26 newest samples are drawn: j = 0 puts the newest at x = 120,
						// and j = 25 puts the oldest at x = -5.
						if (j < 26) {
							
							double value = list.get(list.size() - j - 1);
							xySeries.add(max_X - j * 5, value);
							
							if (value > maxY) {
								// Keys past the sixth are not drawn, so their values never raise
								// the Y ceiling.
								if (i < MAX_ITEMS) { //仅当线条显示时才更新最大值
									maxY = getMaxValue(value);
								}
							}
							
							//更新当前list
							if (list.size() > 26) {
								//动态取列表最后24个数值作为新的数值，重新构建曲线
								int k = list.size() - 24 + j;
								// Here k runs from size-24 to size+1, and this check keeps only
								// the last 24 samples, e.g. for size 30, k = 6..29.
								if (k >= 0 && k < list.size()) {
									newList.add(list.get(k));
								}
							}
						}
					}
					
					//若更新了曲线参数，则存入新列表，更新map表
					if ((list.size() > 26)) {
						// This writes the trimmed list back into the caller's map under the same
						// key, so that device's history shrinks to its last 24 samples. Replacing
						// the value of an existing key does not change the key set being iterated.
						values.put(keyName, newList);
					}
					
					// Only the first six keys, in the map's iteration order, are added, at indexes
					// that match the renderers.
					if (i < MAX_ITEMS) {
						//把数据表传递给mDataset，把曲线加入dataset中，选择能显示的前六个设备的带宽
						mDataset.addSeries(i, xySeries);
					}
					i++;
				}
			} else {
				//初始化 y值默认值为100
				maxY = 100;
				//画空曲线
				XYSeries xySeries = new XYSeries("");
				// The single point at (120, 0) gives the chart something to draw when there are no
				// devices.
				xySeries.add(120, 0);
				mDataset.addSeries(xySeries);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rounds a peak up to a Y-axis ceiling: below 100 gives 100, up to 500 gives 500, then the
	 * next multiple of 500 (e.g. 730 gives 1000, 2400 gives 2500). Exactly 100 falls through both
	 * branches and returns 100.
	 */
	private int getMaxValue(double d) {
		int i = 10;
		double j = d / 10;
		if (j < 10) {
			return 10 * 10;
		} else if (j > 10) {
			for (int r = 1; r < 100; r++) {
				if (r <= 1) {
					if (j <= 50) { return 50 * 10; }
				}
				if (j > (r -1) * 50 && j <= r * 50) { return r * 50 * 10; }
			}
			// This is reached only when j is above 4950 (d above 49500), and it rounds up to a
			// multiple of 500, e.g. 51200 gives j/50 = 102.4, ceil 103, 51500.
			return (int) Math.ceil(j / 50) * 50 * 10;
		}
		return i * 10;
	}
}
