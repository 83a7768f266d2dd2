/*
 * Holds one legend entry's label, color and value; prints as its label.
 */
package com.dalmerel.genie.networkmap.pojo;

public class ChartLegendItem {
  public String name ;
  public int color;
  public float value ;

  @Override
  public String toString() {
    return name ;
  }
}
