package no.mitalix.offroadfinnmark.Items;

/**
 * Pairs an integer value with display text. toString returns the text, so list widgets show it as
 * the label.
 */
public class BaseItem {
    //Set item default constructor
	public BaseItem() { }

    //Set item contructors
    public BaseItem(int _value, String _text) {
        this.id = _value;
        this.text = _text;
    }

    //Set item variables
    private int id;
    private String text;

    //Set methods
    @Override
	public String toString() { return text; }
	public int getValue() { return id; }
	public void setValue(int _id) { this.id = _id; }
	public String getText() { return text; }
	public void setText(String _text) { this.text = _text; }
}
