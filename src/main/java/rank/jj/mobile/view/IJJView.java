package rank.jj.mobile.view;

/**
 * Rank views that release their resources when RankActivity drops them.
 */
public interface IJJView {

	public void onDestory();
}
