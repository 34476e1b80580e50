/*
 * Holds one page of account statement entries together with paging counters. setCount stores the
 * total entry count and derives maxPage from it at COUNT_PER_PAGE entries per page. addItem
 * appends an entry built from its arguments, and reset returns all counters and the list to their
 * starting state.
 */
package cn.jj.service.data.model;

import java.util.ArrayList;
import java.util.List;

public class AccountStatementData {

    /**
     * Page size that setCount uses to turn the total entry count into a page count.
     */
    public static final int COUNT_PER_PAGE = 10;

    /** 总条数 */
    private int count = 0;

    /** 当前页 */
    private int curPage = 1;

    /** 最大页数 */
    private int maxPage = 1;

    /** 账单条数 */
    private List items = new ArrayList();

    public void addItem(String time, String accTypeName, String currencyName, int inAmount,
            int outAmount, int amount, String note) {
        // Each item is an inner-class instance tied to this object.
        items.add(new AccountStatementItem(time, accTypeName, currencyName, inAmount,
                outAmount, amount, note));
    }

    public int getCount() {
        return count;
    }

    public int getCurPage() {
        return curPage;
    }

    /**
     * Returns the live list, not a copy; reset empties it in place, so a list fetched earlier is
     * emptied too.
     */
    public List getItems() {
        return items;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void reset() {
        count = 0;
        curPage = 1;
        maxPage = 1;
        items.clear();
    }

    public void setCount(int nCount) {
        count = nCount;
        // Ceiling division: 25 entries give 25 / 10 = 2 with remainder 5, so 3 pages. 20 entries
        // give exactly 2 pages. 0 entries give 0 pages, unlike the reset value of 1.
        setMaxPage(nCount / COUNT_PER_PAGE);
        if (nCount % COUNT_PER_PAGE != 0) // 没除尽需要加1页
            setMaxPage(getMaxPage() + 1);
    }

    public void setCurPage(int nValue) {
        curPage = nValue;
    }

    public void setMaxPage(int nValue) {
        maxPage = nValue;
    }

    /**
     * Non-static inner class, so code outside needs an AccountStatementData instance to create
     * one; each item keeps its fields exactly as passed, with no checks.
     */
    public class AccountStatementItem {

        /** 时间 */
        private String time = null;

        /** 账单类型 */
        private String accTypeName = null;

        /** 账户类型 */
        private String currencyName = null;

        /** 收入金额 */
        private int inAmount = 0;

        /** 消耗金额 */
        private int outAmount = 0;

        /** 金额 */
        private int amount = 0;

        /** 备注 */
        private String note = null;

        public AccountStatementItem(String szTime, String szAccTypeName,
                String szCurrencyName, int nInAmount, int nOutAmount, int nAmount, String szNote) {
            time = szTime;
            accTypeName = szAccTypeName;
            currencyName = szCurrencyName;
            inAmount = nInAmount;
            outAmount = nOutAmount;
            amount = nAmount;
            note = szNote;
        }

        public String getAccTypeName() {
            return accTypeName;
        }

        public int getAmount() {
            return amount;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public int getInAmount() {
            return inAmount;
        }

        public String getNote() {
            return note;
        }

        public int getOutAmount() {
            return outAmount;
        }

        public String getTime() {
            return time;
        }

    }
}
