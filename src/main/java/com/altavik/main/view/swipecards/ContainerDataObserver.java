/*
 * Keeps a CardContainer in step with its adapter: a data change clears the stack and refills it,
 * while invalidation only clears it.
 */
package com.altavik.main.view.swipecards;

import android.database.DataSetObserver;

class ContainerDataObserver extends DataSetObserver {
    final CardContainer container;

    ContainerDataObserver(CardContainer container) {
        this.container = container;
    }


    @Override
    public void onChanged() {
        super.onChanged();
        container.clearStack();
        container.ensureFull();
    }

    @Override
    public void onInvalidated() {
        super.onInvalidated();
        container.clearStack();
    }
}
