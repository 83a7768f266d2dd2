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
public class PieChartViewData
{


    public PieChartViewData(Context context, PieChartView circleChart)
    {
        this.context = context;
        this.circleChart = circleChart;
        initData();
    }

    private int[] COLORS = {R.color.commongenie_purple, R.color.commongenie_violet, R.color.colorAccent, R
            .color.commongenie_blue_light, R.color.commongenie_grey_dark, R.color.commongenie_grey_light};

    private Context                context;           //上下文
    private PieChartView           circleChart;       //饼状图控件
    private PieChartData           circleChartData;   //显示数据
    private List<ChartLegendItem>  chartLegendItemList= new ArrayList<>();   //显示数据对应的图例列表
    private float                  maxValue=0;
    private DecimalFormat          decimalFormat ;

    private void initData()
    {
        if (circleChartData == null)
        {
            circleChartData = new PieChartData();
        }

        circleChartData.setHasLabels(true);
        circleChartData.setHasCenterCircle(true);
        circleChartData.setCenterCircleColor(Color.WHITE);
        circleChartData.setCenterCircleScale(0.6f);
        circleChartData.setCenterText1FontSize(40);
        circleChartData.setCenterText1Typeface(Typeface.DEFAULT_BOLD);
        circleChartData.setCenterText1Color(ContextCompat.getColor(context, R.color
                .common_text_grey));
        circleChartData.setHasLabelsOnlyForSelected(true);
        circleChartData.setSlicesSpacing(0);
        circleChartData.setCenterText1("0.0%");

        circleChartData.setValueLabelsTextColor(Color.WHITE);
        circleChartData.setValueLabelTextSize(16);
        circleChartData.setValueLabelBackgroundEnabled(false);

        circleChart.setValueSelectionEnabled(true);
        circleChart.setAlpha(0.9f);
        circleChart.setCircleFillRatio(0.8f);

        List<SliceValue> values = new ArrayList<>();
        circleChartData.setValues(values);
        circleChart.setPieChartData(circleChartData);
        decimalFormat = new DecimalFormat("0.0");
    }


    /**
     * 更新数据并绑定下方图例
     * @param data
     * 数据内容
     */
    public void RefreshData(Map<String,List<Double>> data) {
        if(data==null ||data.size()==0){
            return;
        }
        try {
            List<SliceValue> values = new ArrayList<>();
            chartLegendItemList.clear();
            float totalValue  = 0;
            // A zero maxValue is raised to 1 so the percentage divisions below never divide by
            // zero; values are then shown as raw value times 100.
            if (maxValue==0){
                maxValue = 1;
            }
            int colorIndex = 0;
            for (String key : data.keySet()) {
                List<Double> itemDataList = data.get(key);
                ChartLegendItem showLegendItem = new ChartLegendItem();
                // the last entry of each list is the current value
                int clientPostion = itemDataList.size()-1;
                // An empty list gives a legend entry with no name, value or color, and no slice,
                // so the legend can hold more items than the chart has slices.
                if(clientPostion!=-1){
                    float oneValue = StringUtils.toFloat(itemDataList.get(clientPostion) +"");
                    // COLORS has six entries, so a map with more than six keys overflows the
                    // index; the catch below then leaves the chart and legend partly rebuilt.
                    int oneColor = ContextCompat.getColor(context, COLORS[colorIndex]);
                    values.add(new SliceValue(oneValue, oneColor));
                    // The legend text is capped at 100%, but the stored value below is not, so for
                    // example 150 against a max of 100 shows "100.0%" yet keeps 150.
                    float valuePercent = oneValue*100/maxValue >100?100:oneValue*100/maxValue;
                    showLegendItem.name = key+"("+decimalFormat.format(valuePercent)+"%)";
                    showLegendItem.value = oneValue*100/maxValue;
                    showLegendItem.color = oneColor;
                    totalValue += oneValue;
                }
                chartLegendItemList.add(showLegendItem);

                colorIndex++;
            }
            // The center text shows the sum of all latest values against maxValue, capped at 100;
            // values 30 and 40 with a max of 200 give "35.0%".
            float percent = (totalValue*100/ maxValue)> 100 ? 100:totalValue*100/ maxValue;
            circleChartData.setCenterText1(decimalFormat.format(percent)+ "%");
            circleChartData.setValues(values);
            circleChart.setPieChartData(circleChartData);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Returns the live list, which the next refresh clears and refills.
     */
    public List<ChartLegendItem> getShowLegendList()
    {
        return chartLegendItemList;
    }

    /**
     * Takes effect on the next refresh; zero is treated as 1 there.
     */
    public void setMaxValue(float maxModemValue) {
        this.maxValue = maxModemValue;
    }
}
