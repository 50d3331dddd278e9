/*
 * Base class for controllers. Each instance keeps its own list of shutdown listeners, while the
 * displayed view, the listener attached to it and a stack of views are static, so every subclass
 * shares them. setCurrentView moves the view action listener from the old view to the new one,
 * hides the old view and shows the new one, so setViewActionListener should be called first. The
 * stack helpers let subclasses keep an ordered stack of views, pop one to redisplay, or clear it
 * with or without hiding the views.
 */
package com.sonyericsson.fifa.controller;

import com.sonyericsson.fifa.exceptions.ViewException;
import com.sonyericsson.fifa.utils.Configuration;
import com.sonyericsson.fifa.view.View;
import com.sonyericsson.fifa.view.ViewActionListener;
import com.sun.lwuit.Display;

import java.util.Stack;
import java.util.Vector;

public abstract class AbstractController implements Controller
{
  private Vector listeners;

  /**
   * Package-visible, so classes in this package such as ChapiHandler can hide it directly.
   */
  static View currentView;

  private static ViewActionListener viewActionListener;

  private static Stack viewStack = new Stack ();

  public AbstractController ()
  {
    listeners = new Vector ();
  }

  public final void addControllerListener (ControllerListener listener)
  {
    // Null and duplicate listeners are ignored, so each listener is notified at most once per
    // shutdown.
    if (listener != null && !listeners.contains (listener))
      {
        listeners.addElement (listener);
      }
  }

  public final void removeControllerListener (ControllerListener listener)
  {
    listeners.removeElement (listener);
  }

  protected final void fireControllerShutdown ()
  {
    for (int i = 0; i < listeners.size (); i++)
      {
        ControllerListener controllerListener =
          (ControllerListener) listeners.elementAt (i);
        controllerListener.shutdown ();
      }
  }

  protected final static void setViewActionListener (
    ViewActionListener viewListener)
  {
    viewActionListener = viewListener;
  }

  protected final static void setCurrentView (View newView)
    throws ViewException
  {
    // A null view leaves the current view untouched.
    if (newView != null)
      {
        if (currentView != null)
          {
            currentView.removeViewActionListener (viewActionListener);
            currentView.hide ();
          }
        newView.addViewActionListener (viewActionListener);
        newView.show ();
        currentView = newView;
      }
    // This runs even when newView is null, so in background mode every call minimizes the
    // application.
    if (Configuration.isBackgroundMode ())
      {
        Display.getInstance ().minimizeApplication ();
      }
  }

  protected final static void pushViewOnStack (View view)
  {
    // A view already on the stack is not pushed again, so the stack holds distinct views.
    if (!viewStack.contains (view))
      {
        viewStack.push (view);
      }
  }

  protected final static View popViewFromStack ()
  {
    // Stack.pop throws EmptyStackException on an empty stack, so check isViewStackEmpty first.
    return (View) viewStack.pop ();
  }

  protected final static void cleanViewStack ()
  {
    viewStack.removeAllElements ();
  }

  protected final static void cleanViewStackAndHide ()
  {
    while (!viewStack.isEmpty ())
      {
        View view = (View) viewStack.pop ();
        view.hide ();
      }
  }

  protected final static View getViewFromStack (int index)
  {
    View view = null;
    // Index 0 is the first view pushed, and an index at or past the size yields null.
    if ((!viewStack.isEmpty ()) && (viewStack.size () > index))
      {
        view = (View) viewStack.elementAt (index);
      }
    return view;
  }

  protected final static boolean isViewStackEmpty ()
  {
    return viewStack.isEmpty ();
  }

  public void start ()
  {
  }

  public void stop ()
  {
  }

}
