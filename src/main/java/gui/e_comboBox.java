/*
 * Wraps one JComboBox in a panel that edits the integer held by a SingleValue, kept in origValue.
 * The choices are ComboBoxEntity items, and an item is selected when its value equals the stored
 * integer. Bit 0x80 is kept apart from that match as an invert flag: a black border shows it, and
 * an optional popup menu item toggles it. A red border marks a value that has changed or was
 * loaded from defaults. When the selection changes, the item's value is written back with the
 * invert bit kept, and a property change goes to the grandparent container or to an Assistant.
 * Both borders are flags that take effect only when setBorder applies them.
 */
package gui;

import Control.ActionController;

import desktopapplication1.Properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import types.Assistant;
import types.BasePanel;
import types.ComboBoxEntity;
import types.SingleValue;

public class e_comboBox extends BasePanel {

    ArrayList names;
    ArrayList sourceArray;
    /**
     * Stays false until commonInit has added all items. Adding the first item to an empty
     * JComboBox selects it and fires an action event, and this flag makes comboBoxChanged ignore
     * that event.
     */
    boolean initialized = false;
    boolean invertAllowed = false;
    boolean redBorderEnabled = false;
    boolean blackBorderEnabled = false;
    /**
     * Field initializers run before the constructor body, so this holds the panel's own initial
     * border; setBorder applies it to the combo box when neither flag is set.
     */
    Border defaultBorder = this.getBorder();
    Border borderBlack = BorderFactory.createLineBorder(Color.black, 2);
    Border borderRed = BorderFactory.createLineBorder(Color.red, 2);
    Assistant propertyChangeTarget = null;
    /**
     * Casts each list element to ComboBoxEntity, so it is installed only after commonInit has
     * replaced the placeholder strings. Index -1 is the closed combo's display cell and gets no
     * tooltip.
     */
    class MyComboBoxRenderer extends BasicComboBoxRenderer {
        @Override
        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                if(-1 < index) {
                    String temp = ((ComboBoxEntity) list.getModel().getElementAt(index)).text;
                    // Only texts of 30 or more characters are put in the tooltip.
                    if( temp.length() >= 30 ) list.setToolTipText(temp);
               }

            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());

            }


            setText((value == null) ? "" : value.toString());
            return this;
        }
    }  

    /**
     * The small size keeps the configured height and uses two thirds of the width, e.g. 150
     * becomes 100, for both the panel and the combo box.
     */
    public void setSmall(boolean small) {
        Dimension dim = new Dimension();
        if(small) {
            dim.height = Properties.comboBoxDimension.height;
            dim.width = (Properties.comboBoxDimension.width * 2) / 3; 
            this.setPreferredSize(dim);
            this.setMinimumSize(dim);
            this.setMaximumSize(dim);
            jComboBox1.setPreferredSize(dim);
            jComboBox1.setMinimumSize(dim);
            jComboBox1.setMaximumSize(dim);
        } else {
            this.setPreferredSize(Properties.comboBoxDimension);
            this.setMinimumSize(Properties.comboBoxDimension);
            this.setMaximumSize(Properties.comboBoxDimension);
            jComboBox1.setPreferredSize(Properties.comboBoxDimension);
            jComboBox1.setMinimumSize(Properties.comboBoxDimension);
            jComboBox1.setMaximumSize(Properties.comboBoxDimension);                        
        }
     }

    /**
     * Builds only the designer form: no value is bound and initialized stays false, so selection
     * changes are ignored.
     */
    public e_comboBox() {
        initComponents();
        jComboBox1.setComponentPopupMenu(jPopupMenu1);
    }
   
    public e_comboBox(int selected, ArrayList sourceArray, SingleValue val, boolean defaultValuesLoaded, boolean showAnimatedBorder, boolean invertAllowed, int size) {
        // Must be set before commonInit, which reads it to decide whether to add the invert menu
        // item.
        this.invertAllowed = invertAllowed;
        commonInit(selected, sourceArray, val, defaultValuesLoaded, showAnimatedBorder, size);
    }

    public e_comboBox(int selected, ArrayList sourceArray, SingleValue val, boolean defaultValuesLoaded, boolean showAnimatedBorder, int size) {
        commonInit(selected, sourceArray, val, defaultValuesLoaded, showAnimatedBorder, size);
    }
    public e_comboBox(int selected, ArrayList sourceArray, SingleValue val, boolean defaultValuesLoaded, int size) {
        commonInit(selected, sourceArray, val, defaultValuesLoaded, true, size);
    }
    public e_comboBox(int selected, ArrayList sourceArray, SingleValue val, boolean defaultValuesLoaded, Assistant propertyChangeTarget, int size) {
        // Set before commonInit so that later selection changes are sent to this Assistant instead
        // of the grandparent.
        this.propertyChangeTarget = propertyChangeTarget;
        commonInit(selected, sourceArray, val, defaultValuesLoaded, true, size);
    }


    @Override
    public void setEnabled(boolean enable) {
         // Only the inner combo box changes state; the panel's own enabled flag is left as it was.
         jComboBox1.setEnabled(enable);
    }


   /**
    * val must not be null because it is used at once. The parameter defaultValuesLoaded is
    * replaced by what origValue.orDefaultValuesLoaded returns. A size of 0 picks the small
    * text-field dimensions; any other value picks the big ones.
    */
   private void commonInit(int selected,  ArrayList<ComboBoxEntity> sourceArray, SingleValue val, boolean defaultValuesLoaded,  boolean showAnimatedBorder, int size /* 0 small, otherwise big */) {
       origValue = val;
       defaultValuesLoaded = origValue.orDefaultValuesLoaded(defaultValuesLoaded);
        this.sourceArray = sourceArray;
        this.showAnimatedBorder = showAnimatedBorder;
        initComponents();
        if(size == 0) {
            this.setMaximumSize(Properties.textFieldDimensionSmall);
            this.setMinimumSize(Properties.textFieldDimensionSmall);
            this.setPreferredSize(Properties.textFieldDimensionSmall);
        } else {
            this.setMaximumSize(Properties.textFieldDimensionBig);
            this.setMinimumSize(Properties.textFieldDimensionBig);
            this.setPreferredSize(Properties.textFieldDimensionBig);            
        }
        // Removes the placeholder items that initComponents put in the model.
        jComboBox1.removeAllItems();
        if(this.sourceArray != null) {
            for(int i = 0 ; i < this.sourceArray.size(); i++) {
                ComboBoxEntity entity = sourceArray.get(i);
                jComboBox1.addItem(entity);
                // The invert bit is checked and stripped on the first pass only, so later entities
                // are compared without it; e.g. selected 0x83 sets the black flag and the loop
                // then matches value 3. With an empty list the bit is never checked.
                if((selected & 0x80) == 0x80) {
                    this.enableBlackBorder();
                    selected = selected - 0x80;
                }
                // If several entities share the value, the last one wins. If none matches, the
                // first item stays selected from the first addItem.
                if(entity.value == selected) {
                    jComboBox1.setSelectedIndex(i);
                }
            }
        }
        createPopupMenu();
        // The menu item flips bit 0x80 in origValue, e.g. 0x03 to 0x83 and back. It sets the red
        // flag when the value reports a change but never clears it.
        if(invertAllowed) {
            JMenuItem jMenuItem = new JMenuItem();
            jMenuItem.setText("Invertieren");
            jMenuItem.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // toggles the invert bit of the value
                    if((origValue.getIntValue() & 0x80) == 0x80) {
                        origValue.setIntValue(origValue.getIntValue() & ~0x80);
                         disableBlackBorder();
                    } else {
                        origValue.setIntValue(origValue.getIntValue() | 0x80);
                         enableBlackBorder();       
                    }
                    if(origValue.getIntValueChanged()) enableRedBorder();
                    setBorder();                 
                }
            });
            jPopupMenu1.add(jMenuItem);
        } else {
            // Without invert support, this also clears a black flag that the loop may have set
            // from a selected value with 0x80.
            disableBlackBorder();
        }

        jComboBox1.setComponentPopupMenu(jPopupMenu1);


        if(showAnimatedBorder) {
            if(defaultValuesLoaded || origValue.getIntValueChanged()) {
                enableRedBorder();
            } else {
                disableRedBorder();
            }
        } else {
            disableRedBorder();
        }
        
        setBorder();
        jComboBox1.setRenderer(new MyComboBoxRenderer());
        // Set only after all items are added and selected, so the selection events from that setup
        // do not reach comboBoxChanged.
        initialized = true;
        ActionController.getInstance().registerSwitchedFunctions(this);
    }
    public int getSelectedTag() {
        // Returns the stored integer including the invert bit, not the list index.
        return origValue.getIntValue();
    }
    public void setSelectedIndex(int index) {
        jComboBox1.setSelectedIndex(index);
    }
    public int getSelectedIndex() {
        return jComboBox1.getSelectedIndex();
    }
    public ComboBoxEntity getSelectedItem() {
        return (ComboBoxEntity) jComboBox1.getSelectedItem();
    }
    @Override
    public void handleChangedBorder() {
        if(showAnimatedBorder) {
            if(origValue.getIntValueChanged() || origValue.getDefaultValuesLoaded()) {
                enableRedBorder();
            } else {
                disableRedBorder();
            }   
            setBorder();
        }

    }
    /**
     * Saved by setActiveBorder and restored by resetActiveBorder, so calls must pair in that
     * order; before the first setActiveBorder it is null.
     */
    Border border;
    public void setActiveBorder() {
        border = jComboBox1.getBorder();
        jComboBox1.setBorder(BorderFactory.createLineBorder(Color.blue, 3));
    }

    public void resetActiveBorder() {
        jComboBox1.setBorder(border);
    }
    
   /**
    This method is called from within the constructor to
    initialize the form.
    WARNING: Do NOT modify this code. The content of this method is
    always regenerated by the Form Editor.
   */
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      jComboBox1 = new javax.swing.JComboBox<>();

      // These placeholder strings are removed in commonInit before any ComboBoxEntity is added.
      jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      jComboBox1.setMaximumSize(Properties.comboBoxDimension);
      jComboBox1.setMinimumSize(Properties.comboBoxDimension);
      jComboBox1.setName("jComboBox1"); // NOI18N
      jComboBox1.setPreferredSize(Properties.comboBoxDimension);
      jComboBox1.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            jComboBox1ActionPerformed(evt);
         }
      });

      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
      this.setLayout(layout);
      layout.setHorizontalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addComponent(jComboBox1, 0, 10, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
         layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addComponent(jComboBox1, javax.swing.GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
      );
   }// </editor-fold>//GEN-END:initComponents

   private void jComboBox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBox1ActionPerformed
       comboBoxChanged();
   }//GEN-LAST:event_jComboBox1ActionPerformed

   @Override
   public void save(java.awt.event.ActionEvent evt) {
       super.save(evt);
       // Only the flag is cleared; the visible border changes at the next setBorder call.
       disableRedBorder();
   }
   @Override
   public void saveAll(java.awt.event.ActionEvent evt) {
        super.saveAll(evt);
        disableRedBorder();
   }

   public void comboBoxChanged() {
       if(initialized) {
           int oldValue = origValue.getIntValue();
           // The new value keeps the old invert bit, e.g. an old value of 0x83 with an item of
           // value 5 gives 0x85; without initialization this handler does nothing.
           origValue.setIntValue( ((ComboBoxEntity) jComboBox1.getSelectedItem()).value | (oldValue & 0x80) );

           // this is for function changed
           if(origValue.type == 16) {
               // A value of type 16 reports "functionChanged" on the grandparent container, so the
               // panel must sit at least two levels deep. Old and new values are boxed as Long.
               this.getParent().getParent().firePropertyChange("functionChanged", (long) oldValue, (long) origValue.getIntValue());
           //  notify the assigned assistant
           } else if(propertyChangeTarget != null ) { 
               propertyChangeTarget.firePropertyChange("comboBoxChanged", (long) oldValue, (long) origValue.getIntValue());
           //  simple combo box changed
           } else {
               this.getParent().getParent().firePropertyChange("comboBoxChanged", (long) oldValue, (long) origValue.getIntValue());
           }
           // The item's text is stored too, after listeners have been notified of the integer
           // change.
           origValue.setStringValue(jComboBox1.getSelectedItem().toString());
           handleChangedBorder();
       }
   }
   public void setBorder() {
       // When both flags are set, the red border is drawn outside the black one.
       if(!redBorderEnabled && !blackBorderEnabled) {
           jComboBox1.setBorder(defaultBorder);
       } else if(redBorderEnabled && blackBorderEnabled ) {
           jComboBox1.setBorder(BorderFactory.createCompoundBorder( borderRed, borderBlack ) );
       } else if(redBorderEnabled ) {
           jComboBox1.setBorder( borderRed );
       } else if(blackBorderEnabled) {
           jComboBox1.setBorder(borderBlack);
       }

   }
   public void enableRedBorder() {
        redBorderEnabled = true;

   }
   public void disableRedBorder() {
        redBorderEnabled = false;
   }
   private void enableBlackBorder() {
       blackBorderEnabled = true;
   }
   private void disableBlackBorder() {
       blackBorderEnabled = false;
   }
   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JComboBox jComboBox1;
   private javax.swing.JMenuItem jMenuItem2;
   // End of variables declaration//GEN-END:variables

}
