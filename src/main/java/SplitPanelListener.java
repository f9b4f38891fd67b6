/**
 * Receives a moved column edge and the index of a clicked column.
 */
public interface SplitPanelListener {
	public void setOffset(int c, int o);
	public void columnSelected(int c);
}
