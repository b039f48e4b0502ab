package com.quanovex.kmairport.operations.presenter.view;

/**
 * IView
 * <p>MVP模式中的V 的接口超类</p>
 */

public interface IView {

    /**
     * 显示正在执行框
     *
     * @param msg
     */
    void showDoingDialog(String msg);

    /**
     * 关闭正在执行框
     */
    void closeDoingDialog();


    /**
     * 显示错误信息
     *
     * @param msg 错误提示消息
     */
    void showErrorDialog(String msg);

    /**
     * 显示刷新Loading框
     * @param msg
     */
    void showRefreshLoadingDialog(String msg);

    /**
     * 关闭刷新Loading框
     */
    void closeRefreshLoadingDialog();

    /**
     * 显示加载更多Loading框
     * @param msg
     */
    void showLoadingMoreDialog(String msg);

    /**
     * 关闭加载更多Loading框
     */
    void closeLoadingMoreDialog();


}
