/*
 * Base for the callbacks of one ad's life: load, failed load with an error code, impression, click
 * and close.
 */
package ad.def;

/**
 * Receives the events of one ad. Every method does nothing, so an observer overrides only those
 * it needs.
 */
public abstract class MobAdObserver {

    public void onClicked() {
    }

    public void onClose() {
    }

    public void onFailedLoad(int errorCode) {
    }

    public void onImpression() {
    }

    public void onLoad() {
    }
}
