/*
 * Contract for a registration view that reports, clears or flags its agreement checkbox.
 */
package cn.mividor.gyyxsdk.view.interfaces;

public interface IAccountRegisterView extends IGyBaseView {
    public boolean getIsAgreeContent();

    public void setCheckBoxUnCheck();

    public void setCheckBoxNeedFirstSelect();
}
