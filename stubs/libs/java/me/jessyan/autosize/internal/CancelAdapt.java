// Stand-in for AutoSize's CancelAdapt: a marker an activity implements to opt out of screen adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
