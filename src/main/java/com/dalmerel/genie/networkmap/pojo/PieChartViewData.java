package com.dalmerel.genie.networkmap.pojo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import unnamed.StringUtils;
import unnamed.R;

/**
 * Builds the pie chart and its legend from per-key value series, showing each key's latest value
 * as a percentage of maxValue.
 */
public class PieChartViewData {
  private Context context ;   //上下文
  private int [] COLORS = new int[]{
      R.color.commongenie_purple,
      R.color.commongenie_violet,
      R.color.colorAccent,
      R.color.commongenie_blue_light,
      R.color.commongenie_grey_dark,
      R.color.commongenie_grey_light};
   private PieChartView circleChart;   //饼状图控件
  private PieChartData circleChartData;   //显示数据
  private List<ChartLegendItem> chartLegendItemList = new ArrayList<>();   //显示数据对应的图例列表
  private float maxValue = 0 ;
  private DecimalFormat decimalFormat = new DecimalFormat("0.0");

  public PieChartViewData(Context context, PieChartView circleChart) {
    this.context = context ;
    this.circleChart = circleChart ;
    initData() ;
  }

  private void initData() {
    if (circleChartData == null)
      circleChartData = new PieChartData();
    circleChartData.setHasLabels(true);
    circleChartData.setHasCenterCircle(true);
    circleChartData.setCenterCircleColor(Color.WHITE);
    circleChartData.setCenterCircleScale((float) 0.6);
    circleChartData.setCenterText1FontSize(40);
    circleChartData.setCenterText1Typeface(Typeface.DEFAULT_BOLD);
    circleChartData.setCenterText1Color(ContextCompat.getColor(context, R.color.common_text_grey));
    circleChartData.setHasLabelsOnlyForSelected(true);
    circleChartData.setSlicesSpacing(0);
    circleChartData.setCenterText1("0.0%");
    circleChartData.setValueLabelsTextColor(Color.WHITE);
    circleChartData.setValueLabelTextSize(16);
    circleChartData.setValueLabelBackgroundEnabled(false);
    this.circleChart.setValueSelectionEnabled(true);
    this.circleChart.setAlpha(0.9f);
    this.circleChart.setCircleFillRatio(0.8f)  ;
    this.circleChart.setPieChartData(circleChartData.setValues(new ArrayList<SliceValue>()));
  }

  /**
   * 更新数据并绑定下方图例
   * Each series contributes only its last value as one slice; the legend shows it as a percentage
   * of maxValue.
   * @param linelist
   * 数据内容
   */
  public void RefreshData(Map<String,List<Double>> linelist){
    if(linelist == null || linelist.size() == 0)
      return;
    try {
      List<SliceValue> values = new ArrayList<>();

      float percentage = 0 ;
      chartLegendItemList.clear();
      // Guards the division below; a zero maxValue is replaced by 1 and stays so until setMaxValue
      // is called. Values are then shown as raw value times 100.
      if(this.maxValue == 0)
        this.maxValue =1 ;

      int colorPos = 0 ;
      for (String key : linelist.keySet()) {
        List vallist = linelist.get(key);
        ChartLegendItem chartLegendItem = new ChartLegendItem() ;
        // the last entry of each list is the current value
        int position = vallist.size() - 1 ;
        // Empty series add a legend item with null name and zero color, but no slice, so the
        // legend can hold more items than the chart has slices.
        if(position != -1) {
          // Converts through the string form of the element, since the list is used raw here.
          float value = StringUtils.toFloat(vallist.get(position) + "");
          // COLORS has six entries, so colors repeat from the seventh key on.
          int color = ContextCompat.getColor(context, COLORS[colorPos % COLORS.length]);;
          SliceValue sliceValue = new SliceValue(value,
              color);
          values.add(sliceValue);

          // Legend text is capped at 100%, while the stored value is not. Example: value 150,
          // maxValue 100 shows "(100.0%)" but value = 150.
          float per = (value *100 / this.maxValue) > 100 ? 100 : value * 100 / this.maxValue ;

          chartLegendItem.name = key + "(" + decimalFormat.format( per) + "%)";
          chartLegendItem.value = value * 100 / this.maxValue;
          chartLegendItem.color = color ;
          percentage = percentage + value;
        }

        chartLegendItemList.add(chartLegendItem);
        // Advances even for empty series, so colors stay tied to map order.
        colorPos ++ ;

      }
      // Center text is the sum of all last values over maxValue, capped at 100%; values 30 and 40
      // with a max of 200 give "35.0%".
      percentage = (percentage * 100/this.maxValue) > 100 ? 100 : (percentage * 100/this.maxValue) ;
      circleChartData.setCenterText1(decimalFormat.format(percentage)+ "%");

      this.circleChart.setPieChartData(this.circleChartData.setValues(values));
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Returns the live list, which the next refresh clears and refills.
   */
  public List<ChartLegendItem> getShowLegendList(){
    return this.chartLegendItemList ;
  }

  /**
   * Takes effect on the next refresh; zero is treated as 1 there.
   */
  public void setMaxValue(float maxvalue){
    this.maxValue = maxvalue ;
  }
}
