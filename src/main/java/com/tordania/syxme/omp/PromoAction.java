package com.tordania.syxme.omp; // SCAFFOLD
import com.tordania.syxme.omp.space.PlayList;
public class PromoAction {
    public PromoAction(MainActivity a) {}
    public void setPromoElement(PromoElement p) {}
    public void loadPromo(LoadPromoCallBack cb) {}
    public static class PromoElement {}
    public interface LoadPromoCallBack {
        void compleate(PlayList pList);
    }
}
