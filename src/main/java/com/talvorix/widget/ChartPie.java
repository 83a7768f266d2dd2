/*
 * Draws a pie chart of each device's share of bandwidth with achartengine, for up to six devices.
 * getView must run first, and it shows six equal blank placeholder slices. Each updateCharts call
 * rebuilds the slice renderers and then the slices: it takes each device's newest sample and
 * divides it by the link bandwidth or by the total traffic, whichever is larger. A blue "free
 * bandwidth" slice, with its own appended renderer, fills any capacity left over. The link
 * bandwidth comes from upload or download fields on the NetworkMap_MainView instance, chosen by a
 * flag on the NetworkMap_StatisticsActivity instance.
 */
package com.talvorix.widget;

import android.content.Context;
import android.graphics.Color;

import com.dalmerel.GenieDebug;
import com.dalmerel.R;
import com.talvorix.AbstractChart;
import com.talvorix.pojo.ChartColors;
import com.talvorix.ui.NetworkMap_MainView;
import com.talvorix.ui.NetworkMap_StatisticsActivity;

import java.text.NumberFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/** 
 * @ClassName: ChartPie 
 * @Description: Internet带宽实时数据统计图，饼状图像形式，图表控件 achartengine 为封装的控件
 */
public class ChartPie extends AbstractChart {
	/** 饼状图绘制对象 */
	private GraphicalView pieView;
	/** dataset对象 */
	private CategorySeries dataset;
	/** renderer对象 */
	private DefaultRenderer renderer;
	/** 数据显示颜色 */
	private int[] colors = new int[] { ChartColors.GRASSGREEN, ChartColors.RED, ChartColors.GREEN,
			   						   ChartColors.YELLO, ChartColors.PURPLE, ChartColors.ORANGE };

	private final int MAX_ITEMS = 6;
	
	/**
	 * With two minimum fraction digits, 0.25 formats as "25.00%"; the same format builds each
	 * slice label.
	 */
	private NumberFormat nf = NumberFormat.getPercentInstance();
	
	private Context context;

	public ChartPie(Context context) {
		this.context = context;
		nf.setMinimumFractionDigits(2);
	}
	
	/**
	 * Both getName and getDesc return null.
	 */
	@Override
	public String getName() {
		return null;
	}

	@Override
	public String getDesc() {
		return null;
	}
	
	/**
	 * Six equal slices of 0.2 with blank titles act as a placeholder until the first update.
	 */
	@Override
	public GraphicalView getView() {
		//百分比形式
		String[] titles = new String[] { "", "", "", "", "", "" };
		//格式化数据
		double[] data = new double[] { 0.2, 0.2, 0.2, 0.2, 0.2, 0.2 };
		//设置
		dataset = buildCategoryDataset("", titles, data);
		//获取颜色
		renderer = buildCategoryRenderer(colors);
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(25);
		// 抗锯齿
		renderer.setAntialiasing(true);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setAxesColor(Color.WHITE);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setPanEnabled(true);
		renderer.setZoomEnabled(true);
		renderer.setInScroll(true);
		//饼状图只显示百分比，不显示其他信息
		renderer.setShowLegend(false);
		
		/**
		 * @Description: 调整饼状图大小方位
		 */
		//调整饼状图显示位置
		renderer.setStartAngle(30);
		//调整饼状图大小
		renderer.setScale(0.7f);
		//获取图表
		pieView  = ChartFactory.getPieChartView(context, dataset, renderer);
		//返回图表
		return pieView;
	}
	
	/**
	 * @Description: 计算饼状图的值
	 * @param values
	 */
	public void updateCharts(Map<String, List<Double>> values) {
		// This returns without drawing when getView has not yet built pieView and dataset.
		if (values == null || pieView == null || dataset == null) return;
		try {
			//初始化曲线线条
			initSeriesRenderer(values.size());
			//初始化dataset
			initSeriesDataset(values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			//刷新重现数据
			if (pieView != null) {
				pieView.repaint();
			}
		}
	}
	
	/**
	 * @Description: 初始化饼状图的画笔Renderer
	 * @param size
	 */
	private void initSeriesRenderer(int size) {
		if (renderer == null) {
			return;
		}
		//先移除之前的所有渲染器
		renderer.removeAllRenderers();
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
			renderer.removeSeriesRenderer(renderer.getSeriesRendererAt(i));
		}
		if (size > 0) {
			// There are min(size, 6) device renderers; addFreeSeriesRenderer may later append one
			// more.
			for (int i = 0; (i < size) && (i < MAX_ITEMS); i++) {
				SimpleSeriesRenderer r = new SimpleSeriesRenderer();
				r.setColor(colors[i]);
				//格式化显示数据，百分比形式，保留两位小数
				NumberFormat nt = NumberFormat.getPercentInstance();
				nt.setMinimumFractionDigits(2);
				r.setChartValuesFormat(nt);
				//添加渲染器
				renderer.addSeriesRenderer(i, r);
			}
		} else {
			// This single blue renderer colours the blank slice of 1 that initSeriesDataset adds
			// when there are no devices.
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(ChartColors.BLUE);
			//格式化显示数据，百分比形式
			r.setChartValuesFormat(NumberFormat.getPercentInstance());
			//添加渲染器
			renderer.addSeriesRenderer(r);
		}
	}

	/**
	 * @Description: 给渲染器加载数据
	 * @param values
	 */
	private void initSeriesDataset(Map<String, List<Double>> values) {
		//清空曲线
		if (dataset != null) {
			dataset.clear();
		}
		if (values.size() > 0) {
			//统计设备在线的数量
			int i = 0;
			double allValue = 0;
			double linkBandwidth = 0;
			//按键值排列的map
			TreeMap<String, Double> map = new TreeMap<String, Double>();
			//获取所有某个设备的带宽
			for (String deviceKey : values.keySet()) {
				//最多显示6条线
				if (i >= MAX_ITEMS) break;
				//获取在线设备列表的流量
				List<Double> list = values.get(deviceKey);
				//计算列表最后一个的数值
				if (list != null && list.size() > 0) {
					Double value = list.get(list.size() - 1);
					// The TreeMap sorts the slices by device key, not by the order of values.
					map.put(deviceKey, value);
					allValue += value;
				}
				i++;
			}
			
			//上下传带宽
			try {
				if (NetworkMap_StatisticsActivity.getInstance() != null
						&& NetworkMap_MainView.getInstance() != null) {
					boolean isUpload = false;
					// A value of "1" selects the upload figure, and anything else selects
					// download. The figure is multiplied by 1024/8, so "10" gives 1280. If a
					// figure fails to parse or either instance is missing, linkBandwidth stays 0.
					if ("1".equals(NetworkMap_StatisticsActivity.getInstance().upordownload_value)) {
						isUpload = true;
					} else {
						isUpload = false;
					}
					if (isUpload) {
						//上传带宽
						 linkBandwidth = Double.parseDouble(NetworkMap_MainView.getInstance().ook_uplingband) * 1024 / 8;
					} else {
						//下载带宽
						 linkBandwidth = Double.parseDouble(NetworkMap_MainView.getInstance().ook_downlinkband) * 1024 / 8;
					}
				}
			} catch (Exception e) {
				GenieDebug.printStackTrace(e);
			}
			
			/**
			 * 根据百分比添加数据
			 */
			for(String deviceKey : map.keySet()) {
				//最多显示6条线
				if (dataset.getItemCount() >= MAX_ITEMS) break;
				double d = map.get(deviceKey);
				String str = deviceKey;
				//过滤非法字符，如()
				if (str.indexOf("(") != -1 && str.indexOf(")") != -1) {
					str = str.substring(0, str.indexOf("("));
				}
				//将Mac地址替换为设备的Name
				if (NetworkMap_MainView.getInstance() != null 
						&& NetworkMap_MainView.getInstance().deviceNameByMacMap != null
						&& NetworkMap_MainView.getInstance().deviceNameByMacMap.containsKey(str)) {
					str = NetworkMap_MainView.getInstance().deviceNameByMacMap.get(str);
				}
				// With a link of 1280 and devices at 320 and 640, the total of 960 fits, so the
				// slices are 25.00% and 50.00% of the link. If the total were 2000, each slice
				// would be a share of 2000 instead, and each divisor of 0 or less is replaced with
				// 1.
				if (allValue <= linkBandwidth) {
					//带宽占比
					String percent = nf.format(d / (linkBandwidth <= 0 ? 1 : linkBandwidth));
					dataset.add(str + "(" + percent + ")", d / (linkBandwidth <= 0 ? 1 : linkBandwidth));
				} else {
					//带宽占比
					String percent = nf.format(d / (allValue <= 0 ? 1 : allValue));
					dataset.add(str + "(" + percent + ")", d / (allValue <= 0 ? 1 : allValue));
				}
			}
			
			/**
			 * 获取剩余带宽的占比
			 */
			if (linkBandwidth <= 0 && allValue <= 0) {
				addFreeSeriesRenderer();
				//显示剩余带宽
				dataset.add(context.getResources().getString(R.string.nm_qos_freebanwidth) + "(100.00%)", 1);
			} else if (linkBandwidth > 0 && Math.abs(allValue) < linkBandwidth) {
				//显示剩余带宽
				double percent = (linkBandwidth - Math.abs(allValue)) / linkBandwidth;
				addFreeSeriesRenderer();
				dataset.add(context.getResources().getString(R.string.nm_qos_freebanwidth)
									+ "(" + nf.format(percent) + ")", percent);
			}
		} else {
			//添加空数据，直接使用空字符串
			dataset.add("", 1);
		}
	}
	
	/**
	 * The blue renderer is appended after the device renderers, so the free slice, which is added
	 * last to the dataset, is drawn blue.
	 */
	private void addFreeSeriesRenderer() {
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(ChartColors.BLUE);
		//格式化显示数据，百分比形式，保留两位小数
		NumberFormat nt = NumberFormat.getPercentInstance();
		nt.setMinimumFractionDigits(2);
		r.setChartValuesFormat(nt);
		//添加渲染器
		renderer.addSeriesRenderer(renderer.getSeriesRendererCount(), r);
	}
}
