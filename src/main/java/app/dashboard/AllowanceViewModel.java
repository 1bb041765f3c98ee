/*
 * Formats a package's cost and its allowance list into the four texts shown on an allowance card,
 * all through CommonUtils in the constructor, and keeps the list for callers.
 */
package app.dashboard;

import java.util.List;

import app.cydevio.ui.CommonUtils;
import net.belbefen.plusnetmobile.network.datamodels.commonmodels.Allowance;

public class AllowanceViewModel {

	public String costText;
	public String minutesText;
	public String textsText;
	public String dataText;

	public List<Allowance> allowances;

	/**
	 * from is a GBP amount passed straight to the currency formatter.
	 */
	public AllowanceViewModel(Double from, List<Allowance> incomingAllowances) {
		allowances = incomingAllowances;
		costText = CommonUtils.formatCurrencyGbp(from);
		minutesText = CommonUtils.getVoiceAllowance(allowances);
		textsText = CommonUtils.getSmsAllowance(allowances);
		dataText = CommonUtils.getDataAllowance(allowances);
	}
}
