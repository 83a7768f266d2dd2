// Stand-in for achartengine's point style, written from the project's callers (ChartLine): the
// marker drawn at each point of a line.
package org.achartengine.chart;

/**
 * There are fewer styles than in achartengine, which also has X and POINT.
 */
public enum PointStyle {
    CIRCLE, DIAMOND, TRIANGLE, SQUARE
}
