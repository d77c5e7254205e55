package belvolio.jws.visual.rt.shadow.java.awt;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;

import belvolio.jws.visual.rt.base.AttributeManager;

/**
 * A panel showing one child at a time; each child is a card named by its name.
 */
public class CardPanelShadow extends ContainerShadow {
    private String card;

    protected Component createBody() {
	return new Panel(new CardLayout());
    }

    protected String constraint(AttributeManager child) {
	return child.getName();
    }

    public void show(String cardName) {
	card = cardName;
	if (body != null) {
	    ((CardLayout) ((Container) body).getLayout()).show((Container) body, cardName);
	}
    }

    public void create() {
	super.create();
	if (card != null) {
	    show(card);
	}
    }
}
