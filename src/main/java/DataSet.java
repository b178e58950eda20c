/*
 * 绘图数据点: one plotted slot of a line, its pixel position and its sample.
 */
class DataSet {

	int x;
	int y;
	long value;

	DataSet(int x, int y, long value) {
		this.x = x;
		this.y = y;
		this.value = value;
	}
}
