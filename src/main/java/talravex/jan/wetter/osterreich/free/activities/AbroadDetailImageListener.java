package talravex.jan.wetter.osterreich.free.activities;

// listener animacie: pri starte nacita obrazok pozadia, po skonceni zobrazi pocasie
class AbroadDetailImageListener implements com.c.a.b_2 {

    final Activity_Aktualne_Abroad_Detail detail;

    AbroadDetailImageListener(Activity_Aktualne_Abroad_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void a(com.c.a.a_2 animation) {
        // currentPage must be a valid index into weatherList when this runs.
        detail.imageLoader.a("drawable://"
                + detail.weatherList.get(detail.currentPage).imgBg, detail.backgroundImage2,
                detail.displayOptions);
    }

    @Override
    public void c(com.c.a.a_2 animation) {
    }

    @Override
    public void b(com.c.a.a_2 animation) {
        // The weather is shown before fadeInSet is started.
        detail.showWeather();
        detail.fadeInSet.a();
    }
}
