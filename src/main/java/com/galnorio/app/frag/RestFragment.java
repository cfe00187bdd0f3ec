/*
 * Edits the electricity, gas and water meter readings and a free-text note of one HouseInfoBean
 * passed in through the constructor. onCreateView binds the four inputs, attaches a TextWatcher to
 * each, may lock all of them, and then fills them from the bean. After every change, each watcher
 * writes its field's full text back into that same bean, so the caller sees edits through the
 * object it passed in.
 */
package com.galnorio.app.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galnorio.app.Constant;
import com.galnorio.app.MyApplication;
import com.galnorio.app.R;
import com.galnorio.app.bean.HouseInfoBean;

/**
 * 功能：电表、燃气表、水表及其他信息
 *
 */
@SuppressLint("ValidFragment")
public class RestFragment extends Fragment {

    private EditText et_ammeter, et_gas_meter, et_water_meter, et_rest;
    private HouseInfoBean houseInfoBean;

    /**
     * Keeps a reference to the caller's bean. It must be non-null, because onCreateView reads it
     * without a check.
     */
    public RestFragment(HouseInfoBean houseInfoBean) {
        this.houseInfoBean = houseInfoBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rest_fragment, null);
        et_ammeter = (EditText) view.findViewById(R.id.et_ammeter);
        et_gas_meter = (EditText) view.findViewById(R.id.et_gas_meter);
        et_water_meter = (EditText) view.findViewById(R.id.et_water_meter);
        et_rest = (EditText) view.findViewById(R.id.et_rest);
        // The watchers are attached before the fields are prefilled, so each setText below also
        // fires afterTextChanged and writes the same value back into the bean.
        et_ammeter.addTextChangedListener(textWatcher1);
        et_gas_meter.addTextChangedListener(textWatcher2);
        et_water_meter.addTextChangedListener(textWatcher3);
        et_rest.addTextChangedListener(textWatcher4);
       //在此处进行简单的user权限的判断
        if ("1".equals(MyApplication.getInstance().getStrValue("identity"))) {
            if ("2".equals(MyApplication.getInstance().getStrValue("role")) || Integer.parseInt(Constant.STATUS) > 5) {
                // Both focusable and enabled are cleared, so a locked field can neither take focus
                // nor accept input.
                et_ammeter.setFocusable(false);
                et_gas_meter.setEnabled(false);
                et_ammeter.setEnabled(false);
                et_gas_meter.setFocusable(false);
                et_water_meter.setFocusable(false);
                et_water_meter.setEnabled(false);
                et_rest.setFocusable(false);
                et_rest.setEnabled(false);
            }
        }
        // A reading of "0" counts as unset and leaves the field empty. The bean keeps "0" until
        // the user types, and clearing the field later stores "" rather than "0".
        if (houseInfoBean.getWater()!=null && !houseInfoBean.getWater().equals("0")) {
            et_water_meter.setText(houseInfoBean.getWater());
        }
        if (houseInfoBean.getGas()!=null && !houseInfoBean.getGas().equals("0")) {
            et_gas_meter.setText(houseInfoBean.getGas());
        }
        if (houseInfoBean.getAmmeter()!=null && !houseInfoBean.getAmmeter().equals("0")) {
            et_ammeter.setText(houseInfoBean.getAmmeter());
        }
        // The note is shown for any non-null value, including "0".
        if (houseInfoBean.getRest() != null) {
            et_rest.setText(houseInfoBean.getRest());
        }
        return view;
    }

    TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Only afterTextChanged does any work. It reads the EditText itself, which at this
            // point holds the same text as the Editable argument.
            houseInfoBean.setAmmeter(et_ammeter.getText().toString());
        }
    };
    TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            houseInfoBean.setGas(et_gas_meter.getText().toString());
        }
    };
    TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            houseInfoBean.setWater(et_water_meter.getText().toString());
        }

    };
    TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Edits to the note field are stored through setSuportother.
            houseInfoBean.setSuportother(et_rest.getText().toString());
        }

    };

}
