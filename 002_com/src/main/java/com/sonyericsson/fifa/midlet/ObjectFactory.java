/*
 * Creates the core application objects lazily and keeps one instance of each: the model, the
 * content-handler bridge and the controller. The constructor initializes LWUIT and system
 * properties first. getControllerImp then reaches the model and the handler through their getters,
 * so every collaborator shares the same FifaModel.
 */
package com.sonyericsson.fifa.midlet;

import com.sonyericsson.fifa.controller.ChapiHandler;
import com.sonyericsson.fifa.controller.FifaController;
import com.sonyericsson.fifa.model.FifaModel;
import com.sonyericsson.fifa.utils.SystemProperties;
import com.sonyericsson.fifa.view.ViewFactory;
import com.sonyericsson.fifa.view.components.FifaLookAndFeelManager;
import com.sonyericsson.fifa.view.dialogs.DialogsManager;
import com.sun.lwuit.Display;
import com.sun.lwuit.plaf.DefaultLookAndFeel;
import com.sun.lwuit.plaf.UIManager;

import javax.microedition.midlet.MIDlet;

/**
 * Class that manages the creation of some of the singleton objects.
 */
public class ObjectFactory {

    private FifaController controllerImp;

    private ChapiHandler chapiHandlerImp;

    private MIDlet midlet;

    private FifaModel modelImp;

    public ObjectFactory(MIDlet midlet) {
        this.midlet = midlet;
        initializeLwuit();
        SystemProperties.initialize(this.midlet);
    }

    /**
     * Get an implementation of controller.
     * @return an implementation of {@link FifaController}.
     */
    public final FifaController getControllerImp() {
        // The first call builds the model and the handler, which registers with the
        // content-handler registry, before the controller. It then hands that same model to
        // ViewFactory and DialogsManager.
        if (controllerImp == null) {
            controllerImp = new FifaController(getModelImp(), getChapiHandlerImp());
            ViewFactory.getInstance().setModel(getModelImp());
            DialogsManager.start(getModelImp());
        }
        return controllerImp;
    }

    /**
     * Get an implementation of chapiHandlerImp.
     * @return an implementation of {@link ChapiHandler}.
     */
    public final ChapiHandler getChapiHandlerImp() {
        if (chapiHandlerImp == null) {
            chapiHandlerImp = new ChapiHandler(getModelImp());
            chapiHandlerImp.registerToChapi();
        }
        return chapiHandlerImp;
    }

    /**
     * Get an implementation of model.
     * @return an implementation of {@link FifaModel}.
     */
    public FifaModel getModelImp() {
        if (modelImp == null) {
            modelImp = new FifaModel();
        }
        return modelImp;
    }

    private void initializeLwuit() {
        // LWUIT's Display must be initialized with the MIDlet before any LWUIT component or look
        // and feel is used.
        Display.init(this.midlet);
        DefaultLookAndFeel lookAndFeell = new DefaultLookAndFeel();

        // The look and feel is replaced only when at least one checkbox image loads; otherwise the
        // existing one stays. Both loaders are called again below to get the images that are
        // passed on.
        if (FifaLookAndFeelManager.loadCheckedCheckboxImage() != null
                        || FifaLookAndFeelManager.loadUncheckedCheckboxImage() != null) {
            lookAndFeell.setCheckBoxImages(FifaLookAndFeelManager.loadCheckedCheckboxImage(),
                            FifaLookAndFeelManager.loadUncheckedCheckboxImage());
            UIManager.getInstance().setLookAndFeel(lookAndFeell);

        }

    }
}
