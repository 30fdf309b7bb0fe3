/*
 * Pairs an AutoDispose converter with the IView it serves, plus two loading flags for that
 * request. The flag setters interact: turning page loading on also clears showLoading.
 */
package com.app.bimo.base.util;

import com.app.bimo.base.mvp.IView;
import com.uber.autodispose.AutoDisposeConverter;

public class CustomAutoDisposeConverter<T> {

    private AutoDisposeConverter<T> autoDisposeConverter;

    private IView iView;

    private boolean isPageLoading = false;

    private boolean isShowLoading = false;

    public CustomAutoDisposeConverter(AutoDisposeConverter<T> autoDisposeConverter, IView iView) {
        this.autoDisposeConverter = autoDisposeConverter;
        this.iView = iView;
    }

    public AutoDisposeConverter<T> getAutoDisposeConverter() {
        return autoDisposeConverter;
    }

    public void setAutoDisposeConverter(AutoDisposeConverter<T> autoDisposeConverter) {
        this.autoDisposeConverter = autoDisposeConverter;
    }

    public IView getiView() {
        return iView;
    }

    public boolean isPageLoading() {
        return isPageLoading;
    }

    public void setPageLoading(boolean pageLoading) {
        isPageLoading = pageLoading;
        // Clearing showLoading when page loading starts means both flags are not both true right
        // after this call. Turning page loading off leaves showLoading unchanged.
        if (isPageLoading) {
            this.setShowLoading(false);
        }
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }
}
