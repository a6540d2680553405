package com.raltetor.autopetsandroid.horizontal.models.horizontal;

        /*
            Conforms to APResponseValueHandling by giving default implementations that just invoke
            the onAny() function
         */
public abstract class APResponseValueHandler<V, E> implements APResponseValueHandling<V, E> {
    /**
     * A subclass that overrides onSuccess or onFailure without calling super skips onAny().
     */
    @Override
    public void onSuccess(V value) {
        this.onAny();
    }

    /**
     * Both outcomes route to onAny(), which does nothing unless overridden, so a subclass can
     * treat success and failure alike.
     */
    @Override
    public void onFailure(E error) {
        this.onAny();
    }

    // Handling
    // =================================================================================================================
    public void onAny() {
    }
}
