/*
 * Keeps a hellocharts line chart of recent numeric series. The constructor fixes the viewport and
 * axes. RefreshData turns each map entry into a filled cubic line, rebuilds the legend list and
 * resizes the vertical range from the largest value plotted. Newest values sit at the right edge
 * (x = 80), with older ones stepping left.
 */
package com.dalmerel.genie.networkmap.pojo;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import unnamed.R;

public class LineChartViewData {
  private LineChartView lineChart ;
  private LineChartData linedata;
  /**
   * Labels run from right to left, so "Now" marks the newest point.
   */
  private String[] xArr = new String[]{"Now", "20sec", "40sec", "60sec", "80sec"} ;
  private Context context ;
  private int [] COLORS = new int[]{
      R.color.commongenie_purple,
      R.color.commongenie_violet,
      R.color.colorAccent,
      R.color.commongenie_blue_light,
      R.color.commongenie_grey_dark,
      R.color.commongenie_grey_light};
  /**
   * At most this many of the newest values per series are drawn; with maxX 80 they are 5 units
   * apart.
   */
  private int maxSize = 17 ;
  private int maxX = 80 ;

  private List<ChartLegendItem> chartLegendItemList = new ArrayList<>();

  /*保存最大值，用于避免超出上边界，若超出会出现看不到的情况通过设置maximumvierport解决*/
  private float maxValue = 5 ;


  public LineChartViewData(Context context, LineChartView lineChart) {
    this.context = context ;
    this.lineChart = lineChart ;
    InitData();
    InitLine() ;
  }

  private void InitData() {

    // Here the value equals maxValue (5), so the top becomes 5*0.02+5+8 = 13.1 and the x range is
    // 0 to 84.
    Viewport v = getViewport(maxValue);
    //开启交互，响应手势进行缩放,移动等操作
    this.lineChart.setInteractive(true);
    //设置是否可以缩放
    this.lineChart.setZoomEnabled(true);
    this.lineChart.setMaximumViewport(v);

    this.lineChart.setCurrentViewport(v);

    //If set false, viewport will not be recalculated
    this.lineChart.setViewportCalculationEnabled(false);

    this.lineChart.setVerticalScrollBarEnabled(true);
    this.lineChart.setFitsSystemWindows(true);
    this.lineChart.setHorizontalFadingEdgeEnabled(true);
    this.lineChart.setVerticalFadingEdgeEnabled(true);
    this.lineChart.setEnabled(true);

    this.lineChart.setOnValueTouchListener(new LineChartOnValueSelectListener(){
      @Override
      public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

      }

      @Override
      public void onValueDeselected() {

      }
    });
  }

  private Viewport getViewport(float currentValue){
    Viewport viewport = new Viewport(this.lineChart.getMaximumViewport()) ;
    //在当前值之上留出余量
    viewport.top = (currentValue > maxValue) ? ((float) (currentValue*0.01) + currentValue + 5) :
        ((float)(currentValue * 0.02) + currentValue + 8);

    viewport.bottom =  0 ;
    // Four extra units past the newest point at x = 80 keep that point off the edge.
    viewport.right = maxX + 4;
    viewport.left = 0 ;

    return viewport ;
  }

  private void InitLine(){
    if (linedata == null)
      linedata = new LineChartData();
    List<AxisValue> sets = new ArrayList<>();
    for (int i = 0; i < xArr.length; i++)
      sets.add(new AxisValue(maxX - maxX / (xArr.length - 1) * i).setLabel(xArr[i]));
    Axis axisX = new Axis();
    axisX.setValues(sets);//设置X轴值
    axisX.setTextSize(10);
    axisX.setTextColor(ContextCompat.getColor(context, R.color.common_text_grey));

    Axis axisY = new Axis();//设置Y轴
    axisY.setHasLines(true);
    axisY.setTextSize(10);
    axisY.setHasSeparationLine(true);
    axisY.setMaxLabelChars(4);
    axisY.setTextColor(ContextCompat.getColor(context, R.color.common_text_grey));

    this.linedata.setAxisXBottom(axisX);
    this.linedata.setValueLabelBackgroundEnabled(false);
    this.linedata.setValueLabelBackgroundAuto(false);
    this.linedata.setAxisYLeft(axisY);
    this.linedata.setAxisXBottom(axisX);
    // A base of negative infinity makes filled areas reach the bottom of the plot area.
    this.linedata.setBaseValue(Float.NEGATIVE_INFINITY);
    this.lineChart.setLineChartData(linedata.setLines(new ArrayList<Line>()));
  }

  /**
   * A null or empty map returns at once, leaving the previous lines and legend in place; map
   * iteration order decides each series' color.
   */
  public void RefreshData(Map<String,List<Double>> linelist){
    if(linelist == null || linelist.size() == 0)
      return;
    // Starts at 0, so negative values never lower the computed top, and the bottom stays at 0.
    float max = 0 ;
    try {
      List<Line> curves = new ArrayList<>();
      // If an exception stops the loop, such as a null list for a key, the legend keeps only the
      // keys handled so far while the chart keeps its old lines.
      chartLegendItemList.clear();

      int colorpos = 0 ;
      for (String key:linelist.keySet()) {
        //建立linedata对象,和每条曲线对象，每个culve代表一条曲线
        List<PointValue> linearr = new ArrayList<>();
        List<Double> vallist = linelist.get(key);
        int currentSize = (vallist.size() > maxSize) ? maxSize :vallist.size();
        for(int i = 0 ; i<currentSize ; i++) {
          int currentPos = vallist.size() - (i + 1) ;
          //防止psuhdata的时候出现数组越界等动态数据出现的错位情况
          if(currentPos >= 0) {
            double pointData = vallist.get(currentPos);
            // Integer step 80/16 = 5, so i = 0 (the last list entry) sits at x = 80 and i = 16 at
            // x = 0.
            float eachx = maxX - (maxX / (maxSize - 1)) * i;
            linearr.add(new PointValue(eachx, (float) pointData));//用于显示每个点
            max = (pointData > max) ? (float) pointData : max ;
          }
        }
        // Colours repeat from the start once there are more series than entries in COLORS.
        int linecolor = ContextCompat.getColor(context,COLORS[colorpos++ % COLORS.length]);

        ChartLegendItem chartLegendItem = new ChartLegendItem() ;
        chartLegendItem.name = key ;
        chartLegendItem.color = linecolor ;
        chartLegendItemList.add(chartLegendItem) ;

        Line culve = new Line(linearr).setColor(linecolor).setCubic(true);
        culve.setHasPoints(false);
        culve.setAreaTransparency(linecolor);
        culve.setFilled(true);
        culve.setStrokeWidth(0);  //线占的宽度
        culve.setShape(ValueShape.CIRCLE);
        culve.setHasLabelsOnlyForSelected(true);

        curves.add(culve);
      }

      this.lineChart.setLineChartData(this.linedata.setLines(curves));

    }catch (Exception e){
      e.printStackTrace();
    } finally {
      if(this.lineChart != null){
        // Runs even after an exception, sizing the viewport to the largest value read so far; e.g.
        // a peak of 3 with maxValue 5 gives a top of 11.06.
        Viewport viewport = getViewport(max) ;
        this.lineChart.setCurrentViewport(viewport);
        this.lineChart.setMaximumViewport(viewport);
      }
    }
  }

  /**
   * Returns the same list instance each time; every refresh clears and refills it, and item values
   * stay 0 here.
   */
  public List<ChartLegendItem> getShowLegendList(){
    return this.chartLegendItemList ;
  }

  /**
   * Only changes the margin threshold in getViewport; the chart is not resized until the next
   * RefreshData.
   */
  public void setMaxValue(float maxvalue){
    this.maxValue = maxvalue ;
  }

}
